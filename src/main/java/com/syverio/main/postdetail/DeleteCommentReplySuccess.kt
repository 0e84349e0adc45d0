package com.syverio.main.postdetail

internal class DeleteCommentReplySuccess(
    private val vm: PostDetailVM,
    private val commentId: String,
) : (Boolean?) -> Unit {

    override fun invoke(result: Boolean?) {
        // Drops the matching reply (as DeleteCommentSuccess does for a comment). The result flag
        // is never checked.
        vm.setUiState(DeleteCommentReplyRemoveState(vm, commentId))
    }
}
