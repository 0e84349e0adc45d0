/*
 * Deletes a reply with the same login check and request flow as DeleteCommentJob, but with the
 * reply-specific request, success and error handlers.
 */
package com.syverio.hot.comment

/**
 * 删除评论回复：未登录时跳转登录，否则发起删除请求。
 */
class DeleteCommentReplyJob(
    private val vm: CommentListVm,
    private val commentId: String,
) {

    suspend fun execute() {
        // Login state is read once from the current state snapshot.
        if (!vm.uiStateFlow.value.isLogin) {
            vm.sendUiEffect(DeleteCommentReplyLoginEffect)
            return
        }
        vm.flowRequestAndCollect(
            isLoading = false,
            onCollect = DeleteCommentReplySuccessHandler(vm = vm, commentId = commentId),
            onError = DeleteCommentReplyErrorHandler,
            request = DeleteCommentReplyRequest(vm = vm, commentId = commentId)
        )
    }
}
