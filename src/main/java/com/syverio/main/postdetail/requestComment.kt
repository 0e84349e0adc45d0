/*
 * Sends a comment on an item through the view model's repository and returns its API result
 * unchanged.
 */
package com.syverio.main.postdetail

import com.syverio.data.repo.PostRepository
import com.syverio.model.post.ItemCommentPageResp
import com.syverio.model.request.CommentEnum
import com.syverio.model.request.CommentReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

suspend fun requestComment(
    vm: PostDetailVM,
    itemId: String,
    itemType: CommentEnum,
    content: String
): ApiResult<ApiResponse<ItemCommentPageResp>> {
    // The request is built positionally as itemId, itemType, content.
    return vm.postRepository.comment(
        CommentReq(itemId, itemType, content)
    )
}
