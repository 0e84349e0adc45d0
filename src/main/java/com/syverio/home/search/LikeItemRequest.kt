/*
 * Sends the like-post call for an item, passing its id and its type converted with
 * convertToSubmoduleContentType; unlike the book request, no 1 or 0 like value is sent.
 */
package com.syverio.home.search

import com.syverio.model.request.LikePostReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

/**
 * 喜欢单项请求
 */
internal class LikeItemRequest(
    private val vm: SearchVM,
    private val uiIntent: SearchContract.UiIntent.LikeItem,
) : suspend () -> ApiResult<ApiResponse<Boolean>> {
    override suspend fun invoke(): ApiResult<ApiResponse<Boolean>> {
        return vm.postRepository.likePost(
            LikePostReq(
                uiIntent.itemId,
                uiIntent.type.convertToSubmoduleContentType()
            )
        )
    }
}
