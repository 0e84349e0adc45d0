/*
 * State reducer applied before a comment-page request starts; only the page load state changes, to
 * Loading.
 */
package com.syverio.hot.comment

import com.syverio.model.commontypes.PageLoadState

internal object GetCommentListLoading :
    Function1<CommentListContract.UiState, CommentListContract.UiState> {
    override fun invoke(state: CommentListContract.UiState): CommentListContract.UiState {
        return state.copy(pageLoadState = PageLoadState.Loading)
    }
}
