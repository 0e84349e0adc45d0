/*
 * Requests one page of posts and appends it to the UI state's list. The success callback starts an
 * IO coroutine that holds the mutex, reads the current list, drops items whose itemId is already
 * present, and writes the merged list with a Success state. Failures go to LoadNextPageError, with
 * no global toast.
 */
package com.syverio.hot.ui

import androidx.lifecycle.viewModelScope
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.network.apiresult.ApiListData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

suspend fun VideoDetailVm.loadNextPageOnIo(loadPage: Int, isNewIn: Boolean) {
    flowRequestAndCollect(

            request = LoadNextPageRequest(this, loadPage, isNewIn),
            onSuccess = { it: ApiListData<PostResp>? ->
                val items = it?.items
                viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
                    // Holding the mutex stops concurrent page merges from reading the same
                    // snapshot and overwriting each other's additions.
                    mutex.withLock {
                        if (items != null && items.isNotEmpty()) {
                            val allData = uiStateFlow.value.data.toMutableList()
                            // skip items that are already in the list
                            val skuIds = allData.map {  data ->
                                data.itemId
                            }.toSet()
                            // Example: existing ids {1, 2} and a page [2, 3] append only item 3.
                            val resultItems = items.filterNot {
                                skuIds.contains(it.itemId)
                            }
                            allData.addAll(resultItems)
                            setUiState {
                                copy(
                                    state = PageLoadState.Success,
                                    data = allData
                                )
                            }
                        } else {
                            // no new items: the current list is kept as it is
                            val allData = uiStateFlow.value.data.toMutableList()
                            // A null or empty page still sets the state to Success and leaves the
                            // list unchanged.
                            setUiState {
                                copy(
                                    state = PageLoadState.Success,
                                    data = allData
                                )
                            }
                        }
                    }
                }
            },
            onFail = LoadNextPageError(this),
            showGlobalToast = false
    )
}
