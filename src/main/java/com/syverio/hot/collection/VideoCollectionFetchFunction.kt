/*
 * Request lambda passed to flowRequestAndCollect when a collection loads. It captures the
 * collection id and, each time it is invoked, asks the view model's videoRepository for that
 * collection.
 */
package com.syverio.hot.collection

import com.syverio.model.video.VideoCollectionResp
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal class VideoCollectionFetchFunction(
    private val vm: VideoCollectionVm,
    private val id: String,
) : suspend () -> ApiResult<ApiResponse<VideoCollectionResp>> {
    override suspend fun invoke(): ApiResult<ApiResponse<VideoCollectionResp>> {
        return vm.videoRepository.getVideoCollection(id)
    }
}
