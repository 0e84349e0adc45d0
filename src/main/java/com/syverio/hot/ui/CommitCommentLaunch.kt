/*
 * Posts a comment: it checks the text, then runs CommentRequest through flowRequestAndCollect with
 * a loading dialog and the success and failure handlers.
 */
package com.syverio.hot.ui

import com.syverio.common.util.AppToaster

internal class CommitCommentLaunch(
    private val vm: VideoDetailVm,
    private val itemId: String
) {
    suspend fun run() {
        // Empty text ends here with a prompt toast and sends no request; text made only of spaces
        // is not empty and is sent.
        if (vm.uiStateFlow.value.commentText.isEmpty()) {
            AppToaster.showShort("请输入评论内容")
            return
        }

        vm.flowRequestAndCollect(
            showDialogLoading = true,
            onSuccess = CommentSuccessHandler(vm),
            onError = CommentFailureHandler(vm),
            request = CommentRequest(vm, itemId)
        )
    }
}
