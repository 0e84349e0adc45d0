/*
 * Maps a grid index to the span that span computes for items[index]; a result that is not a
 * StaggeredGridItemSpan throws on the cast.
 */
package com.syverio.home.ui.image_feed

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

class VideoItemsSpan(
    private val span: kotlin.jvm.functions.Function1<Any?, Any?>,
    private val items: List<Any>,
) : kotlin.jvm.functions.Function1<Int, StaggeredGridItemSpan> {
    override fun invoke(index: Int): StaggeredGridItemSpan = span.invoke(items[index]) as StaggeredGridItemSpan
}
