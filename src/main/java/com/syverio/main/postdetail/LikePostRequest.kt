/*
 * Builds a like request for the itemId in the current UI state, tagged as POST content, and
 * returns the repository's wrapped result.
 */
package com.syverio.main.postdetail

import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.LikePostReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal suspend fun PostDetailVM.sendLikePost(): ApiResult<ApiResponse<Boolean>> {
    return postRepository.likePost(LikePostReq(itemId = uiStateFlow.value.itemId, likeType = SubmoduleContentType.POST))
}
