/*
 * Wraps reply deletion as a suspend call to postRepository.deleteCommentReply with the stored id,
 * returning the Boolean API result unchanged.
 */
package com.syverio.hot.comment

import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

/**
 * 删除评论回复请求。
 */
internal class DeleteCommentReplyRequest(
    private val vm: CommentListVm,
    private val commentId: String,
) : suspend () -> ApiResult<ApiResponse<Boolean>> {

    override suspend fun invoke(): ApiResult<ApiResponse<Boolean>> {
        return vm.postRepository.deleteCommentReply(commentId)
    }
}
