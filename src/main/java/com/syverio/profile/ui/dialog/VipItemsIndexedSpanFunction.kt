/*
 * Turns a span lambda that needs the item into the grid's index-based span signature.
 */
package com.syverio.profile.ui.dialog

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Scope and index pass through unchanged, with the item at that index added.
 */
private class VipItemsIndexedSpanFunction(private val span: Function3<LazyGridItemSpanScope, Int, Any, GridItemSpan>, private val items: List<Any>) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> { override fun invoke(p1: LazyGridItemSpanScope, p2: Int): GridItemSpan = span(p1, p2, items.get(p2)) }
