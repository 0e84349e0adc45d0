/*
 * Appends one page of search results to the UI state under the view model's mutex, choosing a
 * reducer by which part of the response is null, then calls vm.search(2) after unlocking.
 */
package com.syverio.home.search

import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.network.apiresult.ApiPagingListData
import kotlinx.coroutines.sync.withLock

internal class SearchVideosResultBlock(
    private val vm: SearchVM,
    private val data: ApiPagingListData<VideoCollectionDetailResp>?
) {
    suspend fun execute() {
        // Reading the current list and writing the merged one under one lock keeps concurrent
        // pages from dropping each other's items.
        vm.mutex.withLock {
            if (data == null) {
                vm.setUiState(ClearSearchVideosState)
            } else {
                val list = data.records
                if (list == null) {
                    vm.setUiState(NullSearchVideosState)
                } else {
                    val oldList = vm.uiStateFlow.value.searchVideosData.toMutableList()
                    // A page with fewer than 10 items is the last one
                    var isEnd = true
                    // A page of 10 items keeps paging open; a page of 7 or 0 items ends it.
                    if (list.isNotEmpty() && list.size >= 10)
                        isEnd = false
                    oldList.addAll(list)
                    vm.setUiState(AppendSearchVideosState(oldList, isEnd))
                }
            }
        }
        vm.search(2)
    }
}
