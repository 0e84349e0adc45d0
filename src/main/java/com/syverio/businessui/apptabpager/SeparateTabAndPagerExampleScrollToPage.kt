/*
 * Animates the pager to page index and suspends until the scroll animation finishes.
 */
package com.syverio.businessui.apptabpager

import androidx.compose.foundation.pager.PagerState

private suspend fun SeparateTabAndPagerExampleScrollToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
