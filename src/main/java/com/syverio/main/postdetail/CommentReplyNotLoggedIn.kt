/*
 * Supplies the GoToLogin effect for a reply tried while logged out.
 */
package com.syverio.main.postdetail

class CommentReplyNotLoggedIn : () -> PostDetailContract.UiEffect {
    override fun invoke(): PostDetailContract.UiEffect {
        return PostDetailContract.UiEffect.GoToLogin
    }
}
