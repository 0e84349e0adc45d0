/*
 * Deletes a comment reply through the view model, or sends a go-to-login effect when the current
 * UI state is logged out.
 */
package com.syverio.main.postdetail

import kotlinx.coroutines.CoroutineScope

class DeleteCommentReplyIoBlock(
    private val vm: PostDetailVM,
    private val commentId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = vm.uiStateFlow.value
        if (!state.isLogin) {
            vm.sendUiEffect(DeleteCommentReplyNotLoggedIn())
        } else {
            // Runs without a loading dialog, and the request is an inline lambda over
            // vm.deleteCommentReplyRequest.
            vm.flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = DeleteCommentReplySuccess(vm, commentId),
                onError = DeleteCommentReplyFailure,
                request = { vm.deleteCommentReplyRequest(commentId) }
            )
        }
    }
}
