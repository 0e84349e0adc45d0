/*
 * Supplies the GoToLogin effect that FavoriteItemLaunch sends when the user is not logged in.
 */
package com.syverio.hot.ui

internal object LoginRequiredEffect : () -> VideoDetailContract.UiEffect {
    override fun invoke(): VideoDetailContract.UiEffect = VideoDetailContract.UiEffect.GoToLogin
}
