/*
 * Animates the pager to the given page index, suspending until the scroll ends.
 */
package com.syverio.hot.collection

import androidx.compose.foundation.pager.PagerState

// 滑动到指定集数的方法
internal suspend fun scrollToEpisode(
    pagerState: PagerState,
    targetIndex: Int,
) {
    pagerState.animateScrollToPage(targetIndex)
}
