/*
 * Renders a horizontal pager as one item of a lazy list, with its height fixed to availableHeight
 * read as dp. Each page is handed to HomeShortStoryPagerItemContent with the same channel index,
 * refresh flag, click callback and UI state.
 */
package com.syverio.home.ui.short_story

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syverio.model.book.BookResp

class HomeShortStoryPagerItem(
    private val pagerState: PagerState,
    private val availableHeight: Float,
    private val channelIndex: Int,
    private val isRefresh: Boolean,
    private val onClickBook: (BookResp) -> Unit,
    private val uiState: HomeShortStoryContract.UiState
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // The page count and the current page come from pagerState, so the caller owns the paging
        // position. Inside the lambda, this is the PagerScope, which is passed on together with
        // the page index.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .height(height = availableHeight.dp),
        ) { pageIndex ->
            HomeShortStoryPagerItemContent(
                channelIndex = channelIndex,
                isRefresh = isRefresh,
                onClickBook = onClickBook,
                uiState = uiState,
            )(this, pageIndex)
        }
    }
}
