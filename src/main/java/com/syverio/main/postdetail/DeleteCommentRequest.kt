/*
 * Deletes a comment through the post repository as a suspend function object, and the Boolean
 * response reaches DeleteCommentSuccess.
 */
package com.syverio.main.postdetail

import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

class DeleteCommentRequest(
    private val vm: PostDetailVM,
    private val commentId: String,
) : suspend () -> ApiResult<ApiResponse<Boolean>> {
    override suspend fun invoke(): ApiResult<ApiResponse<Boolean>> {
        return vm.postRepository.deleteComment(commentId)
    }
}
