/*
 * Wraps the reply calls to the post repository as suspend function objects that
 * flowRequestAndCollect can run: one posts a reply, and the other fetches one page of a comment's
 * replies.
 */
package com.syverio.main.postdetail

import com.syverio.model.common.PageResp
import com.syverio.model.post.ItemCommentReplyPageResp
import com.syverio.model.request.CommentReplyReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

class CommentReplyRequest(
    private val vm: PostDetailVM,
    private val params: CommentReplyReq,
) : suspend () -> ApiResult<ApiResponse<ItemCommentReplyPageResp>> {
    override suspend fun invoke(): ApiResult<ApiResponse<ItemCommentReplyPageResp>> {
        // Passes the request body straight to the repository, and the returned reply goes on to
        // CommentReplySuccess.
        return vm.postRepository.commentReply(params)
    }
}

/**
 * The reply-list page request, for LoadCommentReplyListJob.
 */
internal class CommentReplyListRequest(
  private val vm: PostDetailVM,
  private val commentId: String,
  private val loadPage: Int
) : suspend () -> ApiResult<ApiResponse<PageResp<ItemCommentReplyPageResp>>> {

  /**
   * The caller chooses the page number, and the page size is the shared PostDetailVM constant.
   */
  override suspend fun invoke() : ApiResult<ApiResponse<PageResp<ItemCommentReplyPageResp>>> {
    // Page size 10 must match the threshold in CommentReplyUiUpdate that decides replyShow.
    return vm.postRepository.getCommentReplyList(commentId, loadPage, PostDetailVM.PAGE_SIZE_REPLY)
  }
}
