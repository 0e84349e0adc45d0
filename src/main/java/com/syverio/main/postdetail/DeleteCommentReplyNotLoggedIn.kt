/*
 * Supplies GoToLogin for a reply delete tried while logged out.
 */
package com.syverio.main.postdetail

class DeleteCommentReplyNotLoggedIn : () -> PostDetailContract.UiEffect {
    override fun invoke(): PostDetailContract.UiEffect {
        return PostDetailContract.UiEffect.GoToLogin
    }
}
