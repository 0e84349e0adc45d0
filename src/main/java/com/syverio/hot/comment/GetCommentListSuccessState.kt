/*
 * State reducer for a loaded comment page: it marks success, stores whether the end was reached
 * and replaces the comment list with the already merged list it is given.
 */
package com.syverio.hot.comment

import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.ItemCommentPageResp

internal class GetCommentListSuccessState(private val isEnd: Boolean, private val commentList: List<ItemCommentPageResp>) :
    Function1<CommentListContract.UiState, CommentListContract.UiState> {
    override fun invoke(state: CommentListContract.UiState): CommentListContract.UiState {
        return state.copy(pageLoadState = PageLoadState.Success, commentListEnd = isEnd,
            commentList = commentList)
    }
}
