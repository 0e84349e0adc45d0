/*
 * Passes a reply deletion by comment id straight to the post repository and returns its wrapped
 * boolean result unchanged.
 */
package com.syverio.main.postdetail

import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal suspend fun PostDetailVM.deleteCommentReplyRequest(commentId: String): ApiResult<ApiResponse<Boolean>> {
    return postRepository.deleteCommentReply(commentId)
}
