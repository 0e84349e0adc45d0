package com.syverio.main.postdetail

import com.syverio.model.post.ItemCommentReplyPageResp
import com.syverio.model.request.CommentReplyReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

/**
 * Request step for flowRequestAndCollect; it passes the reply parameters to the post repository
 * unchanged.
 */
class CommentReplyRequest(
    private val vm: PostDetailVM,
    private val params: CommentReplyReq,
) : suspend () -> ApiResult<ApiResponse<ItemCommentReplyPageResp>> {
    override suspend fun invoke(): ApiResult<ApiResponse<ItemCommentReplyPageResp>> {
        return vm.postRepository.commentReply(params)
    }
}
