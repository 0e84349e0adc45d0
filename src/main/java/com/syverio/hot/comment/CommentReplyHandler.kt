/*
 * Applies a successful reply response to the comment list's UI state.
 */
package com.syverio.hot.comment

import com.syverio.model.post.ItemCommentReplyPageResp

/**
 * 评论回复成功后更新 UI 状态。
 */
internal class CommentReplyHandler(
    private val vm: CommentListVm,
) : (ItemCommentReplyPageResp?) -> Unit {

    override fun invoke(resp: ItemCommentReplyPageResp?) {
        // A null response changes nothing.
        resp?.let { vm.setUiState(CommentReplyStateUpdate(it)) }
    }
}
