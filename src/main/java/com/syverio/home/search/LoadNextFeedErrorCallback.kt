/*
 * Marks the next-page load as failed by copying the UI state with loadingState set to Failed, then
 * logs the page number and the error message.
 */
package com.syverio.home.search

import com.syverio.common.util.Logger
import com.syverio.model.commontypes.PageLoadState

class LoadNextFeedErrorCallback(
    private val vm: SearchVM,
    private val loadPage: Int
) : (String) -> Unit {
    override fun invoke(error: String) {

        vm.setUiState {
            copy(
                loadingState = PageLoadState.Failed
            )
        }

        Logger.e("搜索-加载第${loadPage}页失败 接口失败=$error")
    }

}
