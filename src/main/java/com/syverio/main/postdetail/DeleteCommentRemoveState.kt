/*
 * Builds the state after a delete: it drops the comment and clears the bottom sheet, the reply
 * dialog and the clicked comment.
 */
package com.syverio.main.postdetail

class DeleteCommentRemoveState(
    private val vm: PostDetailVM,
    private val commentId: String,
) : (PostDetailContract.UiState) -> PostDetailContract.UiState {

    override fun invoke(state: PostDetailContract.UiState): PostDetailContract.UiState {
        // The removal works on the list read from vm.uiStateFlow, not on the state argument.
        val newCommentList = vm.removeCommentById(vm.uiStateFlow.value.commentList, commentId)
        return state.copy(
            showBottomSheet = false,
            commentList = newCommentList,
            isShowReplyDialog = false,
            currentClickComment = null,
        )
    }
}
