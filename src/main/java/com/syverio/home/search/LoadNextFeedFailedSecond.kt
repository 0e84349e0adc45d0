/*
 * State reducer for a failed next-page load with the same result as the first variant: Failed
 * state, empty newData, isEnd and isLoadMoreFinished both true.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.PageLoadState

/**
 *
 * 加载下一页-失败
 * 处理失败
 */
internal object LoadNextFeedFailedSecond : (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(curState: SearchContract.UiState): SearchContract.UiState {
        return curState.copy(
            loadState = PageLoadState.Failed,
            newData = emptyList(),
            isEnd = true,
            isLoadMoreFinished = true
        )
    }
}
