/*
 * Gives a staggered grid the span for each index by looking up the item at that index and applying
 * span to it.
 */
package com.syverio.design.list

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

/**
 * Single-select lazy grid item span provider.
 */
private class SingleSelectLazyGridSpan<V : Any>(
    private val span: (V) -> StaggeredGridItemSpan,
    private val items: List<V>,
) : (Int) -> StaggeredGridItemSpan {
    override fun invoke(p1: Int): StaggeredGridItemSpan {
        return span(items[p1])
    }
}
