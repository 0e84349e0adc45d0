/*
 * Builds a video comment request for one item and sends it through the view model's post
 * repository. It returns the raw API result, which flowRequestAndCollect passes on to the success
 * or failure handler.
 */
package com.syverio.hot.ui

import com.syverio.model.post.ItemCommentPageResp
import com.syverio.model.request.CommentEnum
import com.syverio.model.request.CommentReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal class CommentRequest(
    private val vm: VideoDetailVm,
    private val itemId: String
) : suspend () -> ApiResult<ApiResponse<ItemCommentPageResp>> {
    override suspend fun invoke(): ApiResult<ApiResponse<ItemCommentPageResp>> {
        // The comment text is read when the request runs, not when this object is built, so it
        // holds what the user has typed up to that moment.
        val commentReq = CommentReq(
            itemId,
            CommentEnum.VIDEO,
            vm.uiStateFlow.value.commentText
        )

        return vm.postRepository.comment(commentReq)
    }
}
