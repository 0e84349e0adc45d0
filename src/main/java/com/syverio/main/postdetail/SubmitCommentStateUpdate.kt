/*
 * Hides the comment input and puts the returned comment at the head of the list, so it shows first
 * while older comments keep their order.
 */
package com.syverio.main.postdetail

import com.syverio.model.post.ItemCommentPageResp

internal class SubmitCommentStateUpdate(
      private val data: ItemCommentPageResp
):(PostDetailContract.UiState) -> PostDetailContract.UiState{

    override fun invoke(uiState: PostDetailContract.UiState): PostDetailContract.UiState {
        return uiState.copy(
            isShowCommentInput = false,
            commentList = listOf(data) + uiState.commentList,
        )
    }
}
