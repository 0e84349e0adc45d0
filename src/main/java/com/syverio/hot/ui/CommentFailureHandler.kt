/*
 * Shows the error message with a comment-failure prefix in a toast, then closes the comment dialog
 * through CommentFailureReducer.
 */
package com.syverio.hot.ui

import com.syverio.common.util.AppToaster

internal class CommentFailureHandler(
    private val vm: VideoDetailVm
) : (String) -> Unit {
    override fun invoke(msg: String) {
        AppToaster.showShort("评论失败：$msg")
        vm.setUiState(CommentFailureReducer)
    }
}
