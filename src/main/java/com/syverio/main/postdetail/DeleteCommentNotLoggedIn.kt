/*
 * Supplies GoToLogin for a comment delete tried while logged out.
 */
package com.syverio.main.postdetail

class DeleteCommentNotLoggedIn : () -> PostDetailContract.UiEffect {
    override fun invoke(): PostDetailContract.UiEffect {
        return PostDetailContract.UiEffect.GoToLogin
    }
}
