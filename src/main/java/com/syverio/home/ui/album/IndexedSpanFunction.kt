/*
 * Turns an index-and-item span function into an index-only lookup, reading the item from items on
 * each call.
 */
package com.syverio.home.ui.album

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

private class IndexedSpanFunction(
    private val span: (index: Int, item: Any?) -> StaggeredGridItemSpan,
    private val items: List<*>,
) : (Int) -> StaggeredGridItemSpan {
    override fun invoke(index: Int): StaggeredGridItemSpan = span(index, items[index])
}
