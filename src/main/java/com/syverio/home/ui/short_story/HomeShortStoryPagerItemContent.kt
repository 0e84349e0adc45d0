/*
 * Chooses what one pager page shows. Page 0 always gets the loop content under the fixed code
 * "feed". Every other page gets the pager content, keyed by the code of the tab at the same
 * position in uiState.homeTab.
 */
package com.syverio.home.ui.short_story

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable

import com.syverio.home.ui.short_story.book.loop.HomeBookLoopContent
import com.syverio.home.ui.short_story.book.pager.HomeBookPagerContent
import com.syverio.model.book.BookResp

class HomeShortStoryPagerItemContent(
    private val channelIndex: Int,
    private val isRefresh: Boolean,
    private val onClickBook: (BookResp) -> Unit,
    private val uiState: HomeShortStoryContract.UiState
) {
    @Composable
    operator fun invoke(
        scope: PagerScope,
        pageIndex: Int
    ) {
        if (pageIndex == 0)  {
            HomeBookLoopContent(
                pageIndex = pageIndex,
                channelIndex = channelIndex,
                pagerCode = "feed",
                isRefresh = isRefresh,
                onItemClick = onClickBook)
        } else  {
            // If homeTab has no entry at pageIndex, or that entry's code is null, the pager code
            // falls back to an empty string. For example, page 3 with only two tabs gets an empty
            // code.
            HomeBookPagerContent(
                index = pageIndex,
                channelIndex = channelIndex,
                pagerCode = uiState.homeTab.getOrNull(pageIndex)?.code ?: "",
                isRefresh = isRefresh,
                onItemClick = onClickBook)
        }
    }
}
