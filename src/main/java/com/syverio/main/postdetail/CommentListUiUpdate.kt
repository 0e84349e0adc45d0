/*
 * Builds the state reducer that swaps in a new comment list and end flag, leaving every other UI
 * state field unchanged.
 */
package com.syverio.main.postdetail

import com.syverio.main.postdetail.PostDetailContract.UiState
import com.syverio.model.post.ItemCommentPageResp

internal class CommentListUiUpdate(
  private val commentList: List<ItemCommentPageResp>,
  private val isEnd: Boolean
) : (UiState) -> UiState {

  override fun invoke(state: UiState): UiState {
    return state.copy(
      commentList = commentList,
      commentListEnd = isEnd
    )
  }
}
