/*
 * Hides the comment dialog after a successful comment; the comment text and all other state are
 * left unchanged.
 */
package com.syverio.hot.ui

internal object CommentSuccessReducer : (VideoDetailContract.UiState) -> VideoDetailContract.UiState {
    override fun invoke(state: VideoDetailContract.UiState): VideoDetailContract.UiState {
        return state.copy(isShowCommentDialog = false)
    }
}
