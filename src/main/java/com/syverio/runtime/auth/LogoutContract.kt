/*
 * Defines the MVI state, intent and effect types for logout. The state tracks whether a forced
 * logout is in progress.
 */
package com.syverio.runtime.auth

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class LogoutContract {
    /**
     * Defaults to false, so a new state starts outside any forced logout.
     */
    data class UiState(
        val isInForceLogOut: Boolean = false,
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data object OnForceLogOutEnd : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        data object LogoutSuccess : UiEffect()

        data object ForceLogout : UiEffect()
    }
}
