/*
 * Defines the MVI contract for the profile settings screen. Two intents ask to log off or log out,
 * and the state carries an optional user detail. The effects report that log-off or log-out
 * succeeded.
 */
package com.syverio.profile.ui.setting

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.auth.UserDetail

internal class ProfileSettingContract {
    public sealed class UiIntent : IUiIntent {
        public data object LogOff : UiIntent()
        public data object LogOut : UiIntent()
    }

    public data class UiState(
        val userInfo: UserDetail? = null
    ) : IUiState

    public sealed class UiEffect : IUiEffect {
        public data object OnLogOffSuccess : UiEffect()
        public data object OnLogOutSuccess : UiEffect()
    }
}
