/*
 * Handles a successful image search response. It first switches the UI into image-search mode,
 * then on an IO coroutine under the view model's mutex picks a reducer: failure for a null
 * response or null records, otherwise the page is merged and applied. Afterwards it calls
 * vm.search(1).
 */
package com.syverio.home.search

import androidx.lifecycle.viewModelScope
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.network.apiresult.ApiPagingListData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal class SearchImagesSuccess(private val vm: SearchVM, private val loadPage: Int) : (ApiPagingListData<VideoCollectionDetailResp>?) -> Unit {
    override fun invoke(data: ApiPagingListData<VideoCollectionDetailResp>?) {
        vm.setUiState(SearchImagesLoadingReducer)
        vm.viewModelScope.launch(vm.viewModelScope.coroutineContext + Dispatchers.IO) {
            // Holding the mutex keeps the read of searchImagesData and the following setUiState
            // together, so another holder cannot interleave.
            vm.mutex.withLock {
                when {
                    data == null -> vm.setUiState(SearchImagesNoDataReducer)
                    else -> {
                        val records = data.records
                        if (records == null) {
                            vm.setUiState(SearchImagesNoRecordsReducer)
                        } else {
                            val endIndex = 10
                            val pagedRecords: List<VideoCollectionDetailResp> = records
                            // A short page marks the end: 7 records against a page size of 10
                            // gives isEnd true, while exactly 10 gives false.
                            val isEnd = pagedRecords.isEmpty() || pagedRecords.size < endIndex
                            // Page 1 replaces the list; later pages append to the images already
                            // in state.
                            val newData: List<VideoCollectionDetailResp> = if (loadPage == 1) {
                                pagedRecords
                            } else {
                                vm.uiStateFlow.value.searchImagesData + pagedRecords
                            }
                            vm.setUiState(SearchImagesLoadedReducer(newData, isEnd))
                        }
                    }
                }
            }
            // Runs after the mutex is released, whichever reducer was applied.
            vm.search(1)
        }
    }
}
