/*
 * Animates the list to the item after dragStartIndex.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToDragStartNext(listState: LazyListState, dragStartIndex: Int) {
    // For example, dragStartIndex 4 scrolls to item 5.
    val nextIndex = dragStartIndex + 1
    listState.animateScrollToItem(nextIndex)
}
