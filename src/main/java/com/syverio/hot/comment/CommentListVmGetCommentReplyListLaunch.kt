/*
 * Requests the page after currentPage of one comment's replies; this path has no error handler and
 * no end check.
 */
package com.syverio.hot.comment

internal suspend fun CommentListVm.getCommentReplyListLaunch(commentId: String, currentPage: Int) {
    val loadPage = currentPage + 1
    flowRequestAndCollect(
        request = GetCommentReplyListRequest(this, commentId, loadPage),
        onSuccess = GetCommentReplyListSuccess(this, commentId, loadPage),
        showDialogLoading = false
    )
}
