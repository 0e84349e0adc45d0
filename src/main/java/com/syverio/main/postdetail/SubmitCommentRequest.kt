/*
 * Sends a comment.
 */
package com.syverio.main.postdetail

import com.syverio.model.post.ItemCommentPageResp
import com.syverio.model.request.CommentEnum
import com.syverio.model.request.CommentReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

/**
 * Holds the comment arguments from construction, so it can be passed as a parameterless suspend
 * request to flowRequestAndCollect.
 */
internal class SubmitCommentRequest(
    private val viewModel: PostDetailVM,
    private val itemId: String,
    private val itemType: CommentEnum,
    private val content: String
) : suspend () -> ApiResult<ApiResponse<ItemCommentPageResp>> {
    /**
     * Each call builds a new CommentReq and returns the repository's wrapped result.
     */
    override suspend fun invoke(): ApiResult<ApiResponse<ItemCommentPageResp>> {
        return viewModel.postRepository.comment(CommentReq(
            itemId = itemId,
            itemType = itemType,
            content = content,
        ))
    }

}
