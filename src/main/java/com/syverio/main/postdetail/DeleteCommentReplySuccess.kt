package com.syverio.main.postdetail

internal class DeleteCommentReplySuccess(
    private val vm: PostDetailVM,
    private val commentId: String,
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        // Drops the matching reply from every comment. The result flag is never checked, and a
        // non-numeric id throws.
        vm.setUiState {
            copy(
                commentList = commentList.map { it.copy(replyComments = it.replyComments.filter { replyComment -> replyComment.commentId != commentId.toLong() }) }
            )
        }
    }
}
