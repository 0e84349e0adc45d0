/*
 * Groups the types for one MVI screen: a UiState data class implementing IUiState, a sealed
 * UiIntent hierarchy of input events, and a sealed UiEffect hierarchy holding one navigation
 * effect.
 */
package com.syverio.profile.ui.teenager

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class TeenagerStep2Contract {
    /**
     * The defaults give the starting state: empty text fields, password hidden, no SMS sent and a
     * zero countdown that is not running.
     */
    data class UiState(
        val teenagerMode: Boolean = false,
        val stepTitle: String = "",
        val password: String = "",
        val phone: String = "",
        val code: String = "",
        val smsSent: Boolean = false,
        val isPwdHidden: Boolean = true,
        val countdown: Int = 0,
        val isCountingDown: Boolean = false,
        val errorMsg: String = ""
    ) : IUiState

    /**
     * Being sealed lets a when over UiIntent be exhaustive without an else branch.
     */
    sealed class UiIntent : IUiIntent {
        data class OnPwdChanged(val password: String) : UiIntent()
        data class OnPhoneChanged(val phone: String) : UiIntent()
        data object SendSms : UiIntent()
        data class UpdateSmsSent(val isSent: Boolean) : UiIntent()
        data object ClearErrorMsg : UiIntent()
        data object SwitchTeenagerMode : UiIntent()
        data class UpdateTeenagerMode(val teenagerMode: Boolean) : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        data object NavigateToHome : UiEffect()
    }
}
