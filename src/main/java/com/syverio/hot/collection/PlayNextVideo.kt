/*
 * Scrolls the pager one page forward, then sends a play-ended intent.
 */
package com.syverio.hot.collection

import androidx.compose.foundation.pager.PagerState
import com.syverio.model.post.PostResp

internal suspend fun playNextVideo(
    pagerState: PagerState,
    handleIntent: (VideoCollectionContract.UiIntent) -> Unit,
    videoData: List<PostResp>
) {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
    // This runs after the scroll finishes, so the id is that of the newly shown post.
    handleIntent(VideoCollectionContract.UiIntent.OnVideoPlayEnded(videoData[pagerState.currentPage].id.toString()))
}
