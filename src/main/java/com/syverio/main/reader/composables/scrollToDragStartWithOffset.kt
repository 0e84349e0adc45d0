/*
 * Animates to dragStartIndex itself, shifted by one item height through a negative pixel offset.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToDragStartWithOffset(listState: LazyListState, dragStartIndex: Int, itemHeightPx: Float) {
    // toInt truncates, so an itemHeightPx of 48.7 gives an offset of -48.
    val offset = -itemHeightPx.toInt() // 转换为负值，表示向上偏移
    val nextIndex = dragStartIndex
    listState.animateScrollToItem(nextIndex, scrollOffset = offset)
}
