/*
 * Success callback for comment deletion; it applies DeleteCommentStateUpdate whatever Boolean the
 * server returned.
 */
package com.syverio.hot.comment

/**
 * 删除评论成功后更新 UI 状态。
 */
internal class DeleteCommentSuccessHandler(
    private val vm: CommentListVm,
    private val commentId: String,
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        vm.setUiState(DeleteCommentStateUpdate(vm, commentId))
    }
}
