/*
 * Adapts a span function that also needs the product into the grid's scope-and-index span
 * callback. The product comes from items, so an out-of-range index throws.
 */
package com.syverio.main.reader.short_

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.syverio.model.user.VipProductResp

private class PayInterceptItemSpan(
    private val span: (LazyGridItemSpanScope, Int, VipProductResp) -> GridItemSpan,
    private val items: List<VipProductResp>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, index, items[index])
}
