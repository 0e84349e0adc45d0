/*
 * Reducer that attaches a loaded page of replies to the comment matching commentId, and records
 * that page as the comment's current page.
 */
package com.syverio.main.postdetail

import com.syverio.main.postdetail.PostDetailContract.UiState
import com.syverio.model.post.ItemCommentReplyPageResp

internal class CommentReplyUiUpdate(
  private val commentId: String,
  private val data: List<ItemCommentReplyPageResp>,
  private val loadPage: Int
) : (UiState) -> UiState {

  override fun invoke(state: UiState): UiState {
    val commentList = state.commentList.map {
      // Comments with other ids are returned as they are. If several comments share the id, each
      // gets the same replies.
      if (it.id == commentId) {
        // Replies are appended; fewer than 10 records sets replyShow to 0, otherwise 1.
        it.copy(
          replyList = it.replyList + data,
          replyShow = if (data.size < PostDetailVM.PAGE_SIZE_REPLY) 0 else 1,
          mCurrentPage = loadPage
        )
      } else {
        it
      }
    }

    return state.copy(
      commentList = commentList
    )
  }
}
