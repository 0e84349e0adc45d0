/*
 * Wraps one reply-page fetch for a comment as a suspend function; the page size is the fixed
 * PAGE_SIZE_REPLY constant, which GetCommentReplyListUiState also uses to judge whether more
 * replies remain.
 */
package com.syverio.hot.comment

import com.syverio.model.common.PageResp
import com.syverio.model.post.ItemCommentReplyPageResp
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal class GetCommentReplyListRequest(private val vm: CommentListVm, private val commentId: String, private val loadPage: Int) :
    suspend () -> ApiResult<ApiResponse<PageResp<ItemCommentReplyPageResp>>> {
    override suspend fun invoke() = vm.postRepository.getCommentReplyList(
        commentId = commentId,
        page = loadPage,
        size = CommentListVm.PAGE_SIZE_REPLY
    )
}
