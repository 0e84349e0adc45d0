/*
 * Loads the next comment page for an item unless the list has already ended.
 */
package com.syverio.hot.comment

internal suspend fun CommentListVm.getCommentListLaunch(itemId: String) {
    if (uiStateFlow.value.commentListEnd) return
    setUiState(GetCommentListLoading)
    // Advanced before the request; a failure steps it back only if no later load has changed it.
    val loadPage = page.incrementAndGet()
    flowRequestAndCollect(
        request = GetCommentListRequest(this, itemId, loadPage),
        onSuccess = GetCommentListSuccess(this, loadPage),
        onError = GetCommentListFailure(this, loadPage),
        showDialogLoading = false
    )
}
