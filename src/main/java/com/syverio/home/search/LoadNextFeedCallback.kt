/*
 * Handles one loaded page of the search feed: on an IO coroutine holding the view model's mutex,
 * it sets a distinct state for a null response or for null items, and otherwise appends the
 * records to the current feed.
 */
package com.syverio.home.search

import androidx.lifecycle.viewModelScope
import com.syverio.common.util.Logger
import com.syverio.common.util.logD
import com.syverio.common.util.logI
import com.syverio.model.book.SearchFeedResp
import com.syverio.network.apiresult.ApiListData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class LoadNextFeedCallback(
    private val vm: SearchVM,
    private val loadPage: Int
) : (ApiListData<SearchFeedResp>?) -> Unit {

    override fun invoke(data: ApiListData<SearchFeedResp>?) {
        vm.viewModelScope.launch(Dispatchers.IO) {
            // The mutex keeps the read of the current feed and the state write below from
            // interleaving with other holders of the same lock, and return@launch still releases
            // it.
            vm.mutex.withLock {

                if (data == null) {
                    vm.setUiState(LoadNextFeedNullState)
                    Logger.e("搜索-加载第${loadPage}页失败 数据返回为空")
                    return@launch
                }
                val records = data.items
                if (records == null) {
                    vm.setUiState(LoadNextFeedNullItemsState)
                    Logger.e("搜索-加载第${loadPage}页失败 数据返回为空")
                    return@launch
                }

                val nowList = vm.uiStateFlow.value.searchFeedData
                val list = nowList.toMutableList()
                // A page with fewer than 10 items is the last one
                val noMoreData = records.isEmpty() || records.size < 10
                logD("搜索-", "搜索- , ${vm.uiStateFlow.value.postEndReached}")

                Logger.e("abc·搜索-加载第${loadPage}页成功 条数=${records.size}")
                logI("搜索-", "搜索- , ${records.size}")
                list.addAll(records)

                vm.setUiState(LoadNextFeedAppendState(list, noMoreData))

            }
        }

    }
}
