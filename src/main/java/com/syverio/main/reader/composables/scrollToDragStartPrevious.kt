/*
 * Animates the list back to the item before dragStartIndex.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToDragStartPrevious(listState: LazyListState, dragStartIndex: Int) {
    // Clamped so that a dragStartIndex of 0 targets item 0 rather than -1.
    val previousIndex = (dragStartIndex - 1).coerceAtLeast(0)
    listState.animateScrollToItem(previousIndex)
}
