/*
 * Deletes a comment through the view model, or asks for login when the current UI state is logged
 * out.
 */
package com.syverio.main.postdetail

import kotlinx.coroutines.CoroutineScope

class DeleteCommentIoBlock(
    private val vm: PostDetailVM,
    private val commentId: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = vm.uiStateFlow.value
        if (!state.isLogin) {
            vm.sendUiEffect(DeleteCommentNotLoggedIn())
        } else {
            // No loading dialog is shown here: success removes the comment from state, and failure
            // toasts the message.
            vm.flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = DeleteCommentSuccess(vm, commentId),
                onError = DeleteCommentFailure(),
                request = DeleteCommentRequest(vm, commentId)
            )
        }
    }
}
