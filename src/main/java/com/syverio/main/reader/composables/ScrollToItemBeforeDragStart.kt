/*
 * Animates the list to the item just before the drag start, so index 5 targets 4.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToItemBeforeDragStart(
    listState: LazyListState,
    dragStartIndex: Int
) {
    listState.animateScrollToItem(
        index = dragStartIndex - 1
    )
}
