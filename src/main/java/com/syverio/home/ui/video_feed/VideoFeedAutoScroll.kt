/*
 * Waits five seconds and then, unless a scroll is already in progress, starts an animation one
 * page forward in the given scope, so the call returns without waiting for the animation to
 * finish.
 */
package com.syverio.home.ui.video_feed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

import com.syverio.model.video.VideoCollectionResp

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
suspend fun autoScrollPager(
    pagerState: PagerState,
    loopItems: List<VideoCollectionResp>,
    scope: CoroutineScope
) {

    delay(5000)
    if (!pagerState.isScrollInProgress) {
        // Capped at the last index: with 5 items, page 4 stays on page 4.
        val nextPage = (pagerState.currentPage + 1).coerceAtMost(loopItems.size - 1)
        scope.launch {
            try {
                pagerState.animateScrollToPage(nextPage)
            } catch (e: CancellationException) {
                // An interrupted animation is not an error.
            }
        }
    }
}
