/*
 * Animates the list to the drag-start item, shifted back by one item height.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToDragStartItemWithOffset(
    listState: LazyListState,
    dragStartIndex: Int,
    itemHeightPx: Float
) {
    listState.animateScrollToItem(
        index = dragStartIndex,
        // scrollOffset on top of index
        scrollOffset = -itemHeightPx.toInt()
    )
}
