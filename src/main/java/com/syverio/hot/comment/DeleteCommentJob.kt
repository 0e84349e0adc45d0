/*
 * Deletes a top-level comment: a logged-out user gets a GoToLogin effect and no request is made;
 * otherwise the request runs without a loading indicator, and success and failure go to their
 * handlers.
 */
package com.syverio.hot.comment

/**
 * 删除评论：未登录时跳转登录，否则发起删除请求。
 */
class DeleteCommentJob(
    private val vm: CommentListVm,
    private val commentId: String,
) {

    suspend fun execute() {
        if (!vm.uiStateFlow.value.isLogin) {
            vm.sendUiEffect(DeleteCommentLoginEffect)
            return
        }
        vm.flowRequestAndCollect(
            isLoading = false,
            onCollect = DeleteCommentSuccessHandler(vm = vm, commentId = commentId),
            onError = DeleteCommentErrorHandler,
            request = DeleteCommentRequest(vm = vm, commentId = commentId)
        )
    }
}
