/*
 * Builds the state after a comment is deleted: the comment is removed by id, and the input,
 * selection and delete dialog are closed.
 */
package com.syverio.hot.comment

/**
 * 删除评论成功后更新 UI 状态。
 */
internal class DeleteCommentStateUpdate(
    private val vm: CommentListVm,
    private val commentId: String,
) : (CommentListContract.UiState) -> CommentListContract.UiState {

    override fun invoke(state: CommentListContract.UiState): CommentListContract.UiState {
        val newCommentList = vm.removeCommentById(vm.uiStateFlow.value.commentList, commentId)
        // currentClickReply is not reset here, unlike in the reply-deletion update.
        return state.copy(
            commentList = newCommentList,
            isShowInput = false,
            currentClickComment = null,
            isShowDeleteDialog = false
        )
    }
}
