/*
 * Returns a copy of the UI state with the comment dialog flag set to false; every other field
 * keeps its value.
 */
package com.syverio.hot.ui

internal object CommentFailureReducer : (VideoDetailContract.UiState) -> VideoDetailContract.UiState {
    override fun invoke(state: VideoDetailContract.UiState): VideoDetailContract.UiState {
        return state.copy(isShowCommentDialog = false)
    }
}
