/*
 * A null response does nothing; otherwise setUiState receives a SubmitCommentAppendState built
 * from the comment.
 */
package com.syverio.hot.comment

import com.syverio.model.post.ItemCommentPageResp

/**
 * 提交评论成功回调处理器。
 *
 * 通过 setUiState 局部更新（插入新评论）。
 */
internal class SubmitCommentSuccessHandler(
    private val vm: CommentListVm,
) : (ItemCommentPageResp?) -> Unit {

    override fun invoke(
        resp: ItemCommentPageResp?,
    ) {
        resp?.let {
            // A (UiState) -> UiState value is accepted where UiState.() -> UiState is expected, so
            // the reducer object passes directly.
            vm.setUiState(SubmitCommentAppendState(it))
        }
    }
}
