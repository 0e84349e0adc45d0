/*
 * Wraps comment deletion as a suspend call to postRepository.deleteComment with the stored id,
 * passing its Boolean API result back.
 */
package com.syverio.hot.comment

import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

/**
 * 删除评论请求。
 */
internal class DeleteCommentRequest(
    private val vm: CommentListVm,
    private val commentId: String,
) : suspend () -> ApiResult<ApiResponse<Boolean>> {

    override suspend fun invoke(): ApiResult<ApiResponse<Boolean>> {
        return vm.postRepository.deleteComment(commentId)
    }
}
