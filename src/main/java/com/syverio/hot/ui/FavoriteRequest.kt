/*
 * Sends a favorite request for one item, with the video content type, through the post repository
 * and returns the raw result.
 */
package com.syverio.hot.ui

import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.request.FavoriteReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal class FavoriteRequest(
    private val vm: VideoDetailVm,
    private val itemId: String
) : suspend () -> ApiResult<ApiResponse<Boolean>> {
    override suspend fun invoke(): ApiResult<ApiResponse<Boolean>> {
        val favoriteReq = FavoriteReq(
            itemId,
            SubmoduleContentType.VIDEO
        )
        // The call is the same whether the item is favorited or not; on success, the local flag is
        // flipped by FavoriteToggleHandler.
        return vm.postRepository.favoritePost(favoriteReq)
    }
}
