/*
 * Does the same as scrollToNextWithOffset: it scrolls one past the stored special index, shifted
 * by minus one item height.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

suspend fun scrollToNextWithOffsetSecond(listState: LazyListState, itemHeightPx: Float, rememberSpecialIndex: MutableIntState) {
    // With intValue 3 and itemHeightPx 50f, the call becomes animateScrollToItem(4, scrollOffset =
    // -50).
    val specialIndex = rememberSpecialIndex.intValue
    val offset = -itemHeightPx.toInt() // 转换为负值，表示向上偏移
    val nextIndex = specialIndex + 1
    listState.animateScrollToItem(nextIndex, scrollOffset = offset)
}
