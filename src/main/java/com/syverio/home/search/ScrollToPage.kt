/*
 * Animates the pager to pagerIndex and suspends until that animated scroll completes.
 */
package com.syverio.home.search

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPage(
    pagerState: PagerState,
    pagerIndex: Int
) {
    pagerState.animateScrollToPage(pagerIndex)
}
