/*
 * Builds the state after a reply is deleted: its id is removed from the list, and the input,
 * selections and delete dialog are cleared.
 */
package com.syverio.hot.comment

/**
 * 删除评论回复成功后更新 UI 状态。
 */
internal class DeleteCommentReplyStateUpdate(
    private val vm: CommentListVm,
    private val commentId: String,
) : (CommentListContract.UiState) -> CommentListContract.UiState {

    override fun invoke(state: CommentListContract.UiState): CommentListContract.UiState {
        // The list comes from vm.uiStateFlow.value, not from the state argument.
        val newCommentList = vm.removeCommentById(vm.uiStateFlow.value.commentList, commentId)
        return state.copy(
            commentList = newCommentList,
            isShowInput = false,
            currentClickComment = null,
            currentClickReply = null,
            isShowDeleteDialog = false
        )
    }
}
