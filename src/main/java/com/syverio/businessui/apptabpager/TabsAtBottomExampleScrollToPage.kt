/*
 * Animates the pager to page index, suspending until the scroll finishes.
 */
package com.syverio.businessui.apptabpager

import androidx.compose.foundation.pager.PagerState

private suspend fun TabsAtBottomExampleScrollToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
