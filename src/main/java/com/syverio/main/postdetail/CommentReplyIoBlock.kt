/*
 * Submits a comment reply through the view model, or sends a go-to-login effect instead when the
 * current UI state is not logged in.
 */
package com.syverio.main.postdetail

import com.syverio.model.request.CommentReplyReq
import kotlinx.coroutines.CoroutineScope

class CommentReplyIoBlock(
    private val vm: PostDetailVM,
    private val params: CommentReplyReq,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val state = vm.uiStateFlow.value
        if (!state.isLogin) {
            vm.sendUiEffect(CommentReplyNotLoggedIn())
        } else {
            // Shows the loading dialog, and on success CommentReplySuccess merges the returned
            // reply into UI state.
            vm.flowRequestAndCollect(
                showDialogLoading = true,
                onSuccess = CommentReplySuccess(vm),
                request = CommentReplyRequest(vm, params)
            )
        }
    }
}
