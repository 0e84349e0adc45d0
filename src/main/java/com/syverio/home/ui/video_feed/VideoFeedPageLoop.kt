package com.syverio.home.ui.video_feed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

import com.syverio.model.video.VideoCollectionResp

import kotlinx.coroutines.delay

// Jumps from the padding pages at either end to their real counterparts to make the pager loop.
@OptIn(ExperimentalFoundationApi::class)
suspend fun loopPagerItems(pagerState: PagerState, loopItems: List<VideoCollectionResp>) {
    // Emits each time the settled current page changes.
    snapshotFlow { pagerState.currentPage }
        .collect { page ->
            when (page) {
                0 -> {
                    delay(50)
                    // Page 0 mirrors the last real item; with five pages it jumps to page 3.
                    pagerState.scrollToPage(loopItems.size - 2)
                }
                loopItems.size - 1 -> {
                    delay(50)
                    // The last page mirrors the first real item at index 1; the jump has no
                    // animation.
                    pagerState.scrollToPage(1)
                }
            }
        }
}
