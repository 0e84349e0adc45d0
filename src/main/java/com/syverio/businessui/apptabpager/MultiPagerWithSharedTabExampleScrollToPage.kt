/*
 * Scrolls two pagers to the same page index.
 */
package com.syverio.businessui.apptabpager

import androidx.compose.foundation.pager.PagerState

private suspend fun MultiPagerWithSharedTabExampleScrollToPage(
    horizontalPagerState: PagerState,
    index: Int,
    verticalPagerState: PagerState
) {
    horizontalPagerState.animateScrollToPage(index)
    // Starts only once the horizontal animation has ended, so the two pagers move in turn rather
    // than together.
    verticalPagerState.animateScrollToPage(index)
}
