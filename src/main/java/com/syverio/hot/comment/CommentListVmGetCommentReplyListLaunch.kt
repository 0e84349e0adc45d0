package com.syverio.hot.comment

private suspend fun CommentListVm.getCommentReplyListLaunch(commentId: String, currentPage: Int) {
    // currentPage is the last loaded reply page, so 0 requests page 1.
    val loadPage = currentPage + 1
    flowRequestAndCollect(
        onRequest = GetCommentReplyListRequest(this, commentId, loadPage),
        onSuccess = GetCommentReplyListSuccess(this, commentId, loadPage),
        loadingDialog = false
    )
}
