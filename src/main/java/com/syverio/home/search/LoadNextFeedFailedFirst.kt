/*
 * State reducer for a failed next-page load: sets Failed, clears newData, and marks the list as
 * ended and load-more as finished.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.PageLoadState

/**
 *
 * 加载下一页-失败
 * 处理失败
 */
internal object LoadNextFeedFailedFirst : (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(curState: SearchContract.UiState): SearchContract.UiState {
        // Every other UiState field is carried over unchanged by copy.
        return curState.copy(
            loadState = PageLoadState.Failed,
            newData = emptyList(),
            isEnd = true,
            isLoadMoreFinished = true
        )
    }
}
