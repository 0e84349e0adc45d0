/*
 * Each call returns GoToLogin, matching the builder type sendUiEffect takes.
 */
package com.syverio.hot.comment

/**
 * 提交评论时返回跳转登录页的一次性效果。
 */
internal class SubmitCommentLoginEffect :
    (() -> CommentListContract.UiEffect) {

    override fun invoke(): CommentListContract.UiEffect {
        return CommentListContract.UiEffect.GoToLogin
    }
}
