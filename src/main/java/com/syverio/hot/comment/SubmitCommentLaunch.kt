/*
 * Submits a comment on an item: if the current state says the user is not logged in, it sends a
 * one-off effect and stops; otherwise it posts with a loading dialog.
 */
package com.syverio.hot.comment

import com.syverio.model.request.CommentEnum

private suspend fun CommentListVm.submitCommentLaunch(itemId: String, itemType: CommentEnum, content: String) {
    val uiState = uiStateFlow.value
    if (!uiState.isLogin) {
        sendUiEffect(SubmitCommentNotLoggedIn)
        return
    }
    flowRequestAndCollect(
        onRequest = SubmitCommentRequest(this, itemId, itemType, content),
        onSuccess = SubmitCommentSuccess(this),
        onFailure = SubmitCommentFailure,
        loadingDialog = true
    )
}
