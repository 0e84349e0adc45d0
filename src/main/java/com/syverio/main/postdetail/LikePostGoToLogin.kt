/*
 * Supplies the GoToLogin effect, sent when a user who is not logged in taps like.
 */
package com.syverio.main.postdetail

internal object LikePostGoToLogin : () -> PostDetailContract.UiEffect{
    override fun invoke(): PostDetailContract.UiEffect {
        return PostDetailContract.UiEffect.GoToLogin
    }
}
