/*
 * Implemented as a function from UiState to UiState, so it can be passed straight to setUiState;
 * SubmitCommentSuccessHandler builds one for each returned comment.
 */
package com.syverio.hot.comment

import com.syverio.model.post.ItemCommentPageResp

/**
 * 评论提交成功后的局部状态写入。
 *
 * 提交成功后将新评论前置插入当前列表，并清除 loading。
 */
internal class SubmitCommentAppendState(
    private val data: ItemCommentPageResp,
) : (CommentListContract.UiState) -> CommentListContract.UiState {

    override fun invoke(
        state: CommentListContract.UiState,
    ): CommentListContract.UiState {
        // Builds a new list, so the previous state's list is left unchanged.
        return state.copy(
            commentList = listOf(data, *state.commentList.toTypedArray()),
            isLoading = false,
        )
    }
}
