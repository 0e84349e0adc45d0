/*
 * Defines the MVI contract for the user profile page: the state it renders, the intents it
 * accepts, and the single effect it can emit.
 */
package com.syverio.profile.ui.profile

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserFollowRelationsResp

sealed class UserProfileContract {
    /**
     * The defaults give the initial state: still loading, no user info yet, and not logged in.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val userInfo: UserFollowRelationsResp.UserBaseDetailResp? = null,
        val isLogin: Boolean = false,//是否登录
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data class OnLoadUserInfo(val userId: String,) : UiIntent()
        data class OnFollowUser(val userId: String) : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        data object GoToLogin : UiEffect()
    }
}
