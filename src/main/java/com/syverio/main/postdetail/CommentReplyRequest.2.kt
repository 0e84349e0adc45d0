package com.syverio.main.postdetail

import com.syverio.model.common.PageResp
import com.syverio.model.post.ItemCommentReplyPageResp
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal class CommentReplyRequest(
  private val vm: PostDetailVM,
  private val commentId: String,
  private val loadPage: Int
) : suspend () -> ApiResult<ApiResponse<PageResp<ItemCommentReplyPageResp>>> {

  override suspend fun invoke() : ApiResult<ApiResponse<PageResp<ItemCommentReplyPageResp>>> {
    // Page size 10 must match the threshold in CommentReplyUiUpdate that decides replyEnd.
    return vm.postRepository.getCommentReplyList(commentId, loadPage, 10)
  }
}
