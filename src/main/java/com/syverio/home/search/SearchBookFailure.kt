/*
 * Handles a failed book search by marking the UI state failed and logging which page failed.
 */
package com.syverio.home.search

import com.syverio.common.util.Logger

internal class SearchBookFailure(private val vm: SearchVM, private val loadPage: Int) : (String) -> Unit {
    override fun invoke(message: String) {
        vm.setUiState(SearchFailedReducer)
        Logger.e("搜索-加载第${loadPage}页失败 接口失败=${message}")
    }
}
