package com.syverio.home.ui.book_feed

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Content of one item of the book feed grid, drawn in the item's scope.
 */
interface GridItemContent {
    @Composable
    operator fun invoke(scope: LazyGridItemScope)
}
