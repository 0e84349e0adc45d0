package com.syverio.main.postdetail

import com.syverio.model.post.ItemCommentReplyPageResp

class CommentReplyUpdateState(
    private val resp: ItemCommentReplyPageResp,
) : (PostDetailContract.UiState) -> PostDetailContract.UiState {

    override fun invoke(state: PostDetailContract.UiState): PostDetailContract.UiState {
        // Only the comment clicked before the reply sheet opened gets the new reply; every other
        // comment is returned unchanged.
        val targetCommentId = state.currentClickComment?.id

        val newCommentList = state.commentList.map { comment ->
            if (comment.id == targetCommentId) {
                // The new reply goes first in the clicked comment's reply list
                val newReplies = listOf(resp) + (comment.replyList)

                comment.copy(
                    replyState = 1,
                    replyList = newReplies,
                    replyShow = if (comment.replyList.size + 1 <= 3) 0 else 1,
                )
            } else comment
        }

        // The reply input closes, as it does after a comment.
        return state.copy(
            isShowCommentInput = false,
            commentList = newCommentList,
            currentClickComment = null,
        )
    }
}
