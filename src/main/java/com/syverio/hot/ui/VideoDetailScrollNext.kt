/*
 * Animates the pager one page past its current page; because it suspends, it must be called from a
 * coroutine.
 */
package com.syverio.hot.ui

import androidx.compose.foundation.pager.PagerState

internal class VideoDetailScrollNext(private val pagerState: PagerState) {
    suspend operator fun invoke() {
        pagerState.animateScrollToPage(pagerState.currentPage + 1)
    }
}
