/*
 * After a delete succeeds, removes the comment from state without checking the returned flag.
 */
package com.syverio.main.postdetail

class DeleteCommentSuccess(
    private val vm: PostDetailVM,
    private val commentId: String,
) : (Boolean?) -> Unit {
    override fun invoke(success: Boolean?) {
        vm.setUiState(DeleteCommentRemoveState(vm, commentId))
    }
}
