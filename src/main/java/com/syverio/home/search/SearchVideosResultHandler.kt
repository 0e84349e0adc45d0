/*
 * Success callback that passes each response, possibly null, to a SearchVideosResultBlock run on a
 * coroutine launched in the view model's scope with the IO dispatcher.
 */
package com.syverio.home.search

import androidx.lifecycle.viewModelScope
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.network.apiresult.ApiPagingListData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SearchVideosResultHandler(private val vm: SearchVM) :
    (ApiPagingListData<VideoCollectionDetailResp>?) -> Unit {
    override fun invoke(data: ApiPagingListData<VideoCollectionDetailResp>?) {
        vm.viewModelScope.launch(Dispatchers.IO) {
            SearchVideosResultBlock(vm, data).execute()
        }
    }
}
