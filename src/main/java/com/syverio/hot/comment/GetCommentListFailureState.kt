/*
 * State reducer for a failed comment-page load; it marks the page failed and leaves the comment
 * list as it was.
 */
package com.syverio.hot.comment

import com.syverio.model.commontypes.PageLoadState

internal object GetCommentListFailureState :
    Function1<CommentListContract.UiState, CommentListContract.UiState> {
    override fun invoke(state: CommentListContract.UiState): CommentListContract.UiState {
        return state.copy(pageLoadState = PageLoadState.Failed)
    }
}
