/*
 * Maps a lazy list's scroll position to a motion progress from 0 to 1, where 1 means the first
 * item is at rest and the value falls linearly to 0 as its offset covers the start-to-end
 * distance.
 */
package com.syverio.design.motion

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import kotlin.math.abs

@Composable
fun rememberMotionProgress(
    listState: LazyListState,
    start: Dp,
    end: Dp,
    mode: ScrollTriggerMode = ScrollTriggerMode.ANY_EXPAND,
): Float {
    val density = LocalDensity.current
    // Distance is start minus end, so start must be larger than end for progress to fall as the
    // list scrolls.
    val totalDistanceInPx = with(density) { start.toPx() - end.toPx() }
    val firstVisibleItemIndex = listState.firstVisibleItemIndex
    val firstVisibleItemScrollOffset = listState.firstVisibleItemScrollOffset.toFloat()

    // 1. 判断是否已滑过第一项
    // FIRST_ITEM_ONLY 模式下，滑过第一项后不再计算进度
    val isExpanded = firstVisibleItemIndex > 0 && mode != ScrollTriggerMode.FIRST_ITEM_ONLY

    // 2. 计算滚动进度
    return when {
        isExpanded -> {
            if (firstVisibleItemIndex == 1 && firstVisibleItemScrollOffset < 0) {
                // 第二项处于负偏移时，按偏移量计算进度
                (abs(firstVisibleItemScrollOffset) / totalDistanceInPx).coerceIn(0f, 1f)
            } else {
                0f
            }
        }

        // Example: start 100dp and end 40dp at density 2 give 120px, so an offset of 30px gives 1
        // - 30/120 = 0.75, and an offset of 120px or more gives 0.
        firstVisibleItemIndex == 0 -> {
            // 第一项内滚动：偏移越小，进度越接近 1
            (1f - firstVisibleItemScrollOffset / totalDistanceInPx).coerceIn(0f, 1f)
        }

        else -> 0f
    }
}
