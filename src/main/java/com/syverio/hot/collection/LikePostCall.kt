/*
 * Sends a like request for one item, typed as a single video, through the view model's post
 * repository and returns that result unchanged.
 */
package com.syverio.hot.collection

import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.LikePostReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal class LikePostCall(private val vm: VideoCollectionVm, private val itemId: String) {
    suspend operator fun invoke(): ApiResult<ApiResponse<Boolean>> =
        vm.postRepository.likePost(LikePostReq(itemId, SubmoduleContentType.SINGLE_VIDEO))
}
