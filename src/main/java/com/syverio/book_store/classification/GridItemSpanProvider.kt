/*
 * Adapts a span lambda that needs the item into the index-only form a lazy grid asks for, by
 * looking the item up in the list.
 */
package com.syverio.book_store.classification

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.syverio.model.book.TagClassificationPageResp

private class GridItemSpanProvider(
    private val span: (LazyGridItemSpanScope, Int, Any) -> GridItemSpan,
    private val items: List<TagClassificationPageResp>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The index must be within items, or the lookup throws before span is called.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
