/*
 * Wraps a reply submission as a suspend function that the view model's request helper can call,
 * sending the stored params through the view model's postRepository and returning its result as
 * is.
 */
package com.syverio.hot.comment

import com.syverio.model.post.ItemCommentReplyPageResp
import com.syverio.model.request.CommentReplyReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

/**
 * 回复评论请求。
 */
internal class CommentReplyRequest(
    private val vm: CommentListVm,
    private val params: CommentReplyReq,
) : suspend () -> ApiResult<ApiResponse<ItemCommentReplyPageResp>> {

    override suspend fun invoke(): ApiResult<ApiResponse<ItemCommentReplyPageResp>> {
        return vm.postRepository.commentReply(params)
    }
}
