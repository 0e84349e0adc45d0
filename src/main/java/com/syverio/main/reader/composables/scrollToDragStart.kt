/*
 * Animates the list to bring the item at dragStartIndex to its top.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToDragStart(listState: LazyListState, dragStartIndex: Int) {
    listState.animateScrollToItem(dragStartIndex)
}
