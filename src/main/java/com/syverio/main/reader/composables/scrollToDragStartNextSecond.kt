/*
 * Behaves the same as scrollToDragStartNext: it animates the list to the item after
 * dragStartIndex, suspending until scrolling ends.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToDragStartNextSecond(listState: LazyListState, dragStartIndex: Int) {
    val nextIndex = dragStartIndex + 1
    listState.animateScrollToItem(nextIndex)
}
