/*
 * Supplies the GoToLogin effect sent when a logged-out user tries to delete a reply.
 */
package com.syverio.hot.comment

/**
 * 未登录时点击删除按钮的副作用。
 */
internal object DeleteCommentReplyLoginEffect : () -> CommentListContract.UiEffect {

    override fun invoke(): CommentListContract.UiEffect {
        return CommentListContract.UiEffect.GoToLogin
    }
}
