/*
 * Animates the list until the item where the drag started is first in view.
 */
package com.syverio.main.reader.composables

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToDragStartItem(
    listState: LazyListState,
    dragStartIndex: Int
) {
    listState.animateScrollToItem(
        index = dragStartIndex
    )
}
