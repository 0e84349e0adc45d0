/*
 * Takes scrollToNextItem's target, one past the stored special index, and adds a negative offset
 * of one item height.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

suspend fun scrollToNextWithOffset(listState: LazyListState, itemHeightPx: Float, rememberSpecialIndex: MutableIntState) {
    val specialIndex = rememberSpecialIndex.intValue
    // The height is truncated to whole pixels before negating, so 60.9 becomes -60.
    val offset = -itemHeightPx.toInt()
    val nextIndex = specialIndex + 1
    listState.animateScrollToItem(nextIndex, scrollOffset = offset)
}
