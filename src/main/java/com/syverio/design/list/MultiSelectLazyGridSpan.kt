/*
 * Maps a staggered-grid index to the span that span computes for the item at that index; span may
 * return null.
 */
package com.syverio.design.list

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

/**
 * Grid 多选模式的 span 计算封装
 */
private class MultiSelectLazyGridSpan(
    private val span: (Any) -> StaggeredGridItemSpan?,
    private val items: List<Any>,
) : (Int) -> StaggeredGridItemSpan? {
    override fun invoke(index: Int): StaggeredGridItemSpan? = span(items[index])
}
