/*
 * Builds the next UI state after a reply is posted: the new reply is added to the front of the
 * clicked comment's replies, and the input closes.
 */
package com.syverio.hot.comment

import com.syverio.model.post.ItemCommentReplyPageResp

/**
 * 评论回复成功后更新 UI 状态。
 */
internal class CommentReplyStateUpdate(
    private val resp: ItemCommentReplyPageResp,
) : (CommentListContract.UiState) -> CommentListContract.UiState {

    override fun invoke(state: CommentListContract.UiState) =
        state.copy(
            commentList = state.commentList.map {
                // Only the comment whose id matches currentClickComment is rebuilt; every other
                // comment is kept as it is.
                if (it.id == state.currentClickComment?.id) {
                    // The new reply goes first, so 3 existing replies give a list of 4, which
                    // makes hasMoreReply 1.
                    val list = (listOf(resp) + it.replyList)
                    it.copy(
                        isExpand = 1,
                        replyList = list,
                        hasMoreReply = (if (list.size <= 3) 0 else 1),
                        replyPage = 1
                    )
                } else {
                    it
                }
            },
            isShowInput = false,
            currentClickComment = null
        )
}
