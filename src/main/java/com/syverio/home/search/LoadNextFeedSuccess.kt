/*
 * State reducer for a successful next-page load: stores the fetched items as newData, sets
 * Success, and marks load-more as finished.
 */
package com.syverio.home.search

import com.syverio.model.book.SearchFeedResp
import com.syverio.model.commontypes.PageLoadState

/**
 *
 * 加载下一页-成功
 * 处理数据
 */
internal class LoadNextFeedSuccess(
    private val newData: List<SearchFeedResp>,
    private val isEnd: Boolean,
) : (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(curState: SearchContract.UiState): SearchContract.UiState {
        // newData is replaced with this page's items rather than appended, and isEnd comes from
        // the caller.
        return curState.copy(
            loadState = PageLoadState.Success,
            newData = newData,
            isEnd = isEnd,
            isLoadMoreFinished = true
        )
    }
}
