package com.syverio.main.postdetail

class DeleteCommentReplyRemoveState(
    private val vm: PostDetailVM,
    private val commentId: String,
) : (PostDetailContract.UiState) -> PostDetailContract.UiState {

    override fun invoke(state: PostDetailContract.UiState): PostDetailContract.UiState {
        // Unlike comment deletion, this also clears currentClickCommentReply, so the removed reply does
        // not stay selected.
        return state.copy(
            showBottomSheet = false,
            commentList = vm.removeCommentById(vm.uiStateFlow.value.commentList, commentId),
            isShowReplyDialog = false,
            currentClickComment = null,
            currentClickCommentReply = null,
        )
    }
}
