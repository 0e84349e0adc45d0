/*
 * Adapts a fixed list of items into a per-index composable that draws each entry with
 * StaggeredItemView.
 */
package com.syverio.design.pullrefresh

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class StaggeredItemContent(
    private val items: List<StaggeredItem>
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within the list's bounds, or this throws.
        val item = items[index]
        StaggeredItemView(
            item
        )
    }
}
