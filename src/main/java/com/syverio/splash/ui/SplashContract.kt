/*
 * Groups the splash screen's MVI types: the user intents, the one-off effects the screen reacts
 * to, and the immutable screen state.
 */
package com.syverio.splash.ui

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.auth.UserDetail
import com.syverio.model.common.GlobalConfigResp
import com.syverio.model.common.SiteResourceConfInfoResp

class SplashContract {
    /**
     * Only one intent exists, a click on the site resource.
     */
    sealed class UiIntent : IUiIntent {

        data object OnSiteResourceClick : UiIntent()
    }

    sealed class UiEffect : IUiEffect {

        data object OnLoadSplashAd : UiEffect()

        data class OnUserIdReach(val userId: String) : UiEffect()

        data class OnGlobalConfigReach(val globalConfig: GlobalConfigResp) : UiEffect()
    }

    /**
     * The defaults describe a logged-out user with no details and no site resource config, with
     * both navigation states Idle.
     */
    data class UiState(
        val isLogin: Boolean = false,
        val userDetail: UserDetail? = null,
        val navigationState: SplashVM.SplashNavigationState =
            SplashVM.SplashNavigationState.Idle,
        val jumpNavigationState: SplashVM.SplashNavigationState =
            SplashVM.SplashNavigationState.Idle,
        val splashSiteResourceConfInfo: SiteResourceConfInfoResp? = null,
    ) : IUiState
}
