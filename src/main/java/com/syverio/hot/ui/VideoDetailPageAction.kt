/*
 * Bundles a pager state, an effect callback, an item list, an index and a view model into a
 * no-argument function that hands them all to VideoDetailViewPage.handlePageAction when invoked.
 */
package com.syverio.hot.ui

import androidx.compose.foundation.pager.PagerState

internal class VideoDetailPageAction(
    private val pagerState: PagerState,
    private val callback: (VideoDetailContract.UiEffect) -> Unit,
    private val items: List<*>,
    private val index: Int,
    private val vm: VideoDetailVm
) : () -> Unit {
    override fun invoke() {
        VideoDetailViewPage.handlePageAction(pagerState, callback, items, index, vm)
    }
}
