/*
 * Animates the pager to page index, suspending until the scroll animation ends.
 */
package com.syverio.businessui.apptabpager

import androidx.compose.foundation.pager.PagerState

private suspend fun IndicatorStylesExampleScrollToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
