/*
 * Supplies the GoToLogin UI effect, sent when a logged-out user tries to favorite a post.
 */
package com.syverio.hot.ui

/**
 * 收藏前发现未登录，发送事件，前往登录
 */
internal object FavoriteGoToLogin : () -> HotContract.UiEffect  {

    override fun invoke(): HotContract.UiEffect = HotContract.UiEffect.GoToLogin
}
