/*
 * Reducer that appends a reply page to the comment whose id matches and leaves every other comment
 * untouched; if no id matches, the list's content is unchanged.
 */
package com.syverio.hot.comment

import com.syverio.model.post.ItemCommentPageResp
import com.syverio.model.post.ItemCommentReplyPageResp

internal class GetCommentReplyListUiState(private val commentId: String,
                                         private val data: List<ItemCommentReplyPageResp>,
                                         private val loadPage: Int
) : Function1<CommentListContract.UiState, CommentListContract.UiState> {
    override fun invoke(state: CommentListContract.UiState): CommentListContract.UiState {
        // Append the loaded replies to the matching comment only
        val newCommentList: List<ItemCommentPageResp> = state.commentList.map {
            if (it.id == commentId) it.copy(
                replyList = it.replyList + data,
                replyShow = if (data.size >= CommentListVm.PAGE_SIZE_REPLY) 1 else 0,
                mCurrentPage = loadPage
            ) else it
        }
        return state.copy(commentList = newCommentList)
    }
}
