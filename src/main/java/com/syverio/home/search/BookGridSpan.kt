/*
 * Wraps a per-item span function so the grid can query it by index. It passes the grid's span
 * scope on unchanged along with data[index], and returns the GridItemSpan it gets back.
 */
package com.syverio.home.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class BookGridSpan(
    private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    private val data: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan {
        return span(scope, data[index])
    }
}
