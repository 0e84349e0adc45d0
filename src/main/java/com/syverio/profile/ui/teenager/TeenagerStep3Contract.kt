/*
 * Groups the MVI types for teenager step 3: UiIntent lists what the UI can send, UiState is the
 * immutable snapshot it renders, and UiEffect carries one-shot events such as navigation.
 */
package com.syverio.profile.ui.teenager

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class TeenagerStep3Contract {
    sealed class UiIntent : IUiIntent {
        data class OnStepChanged(val isNext: Boolean) : UiIntent()
        data class OnPwdChanged(val password: String) : UiIntent()
        data class OnPwdHiddenChanged(val isHidden: Boolean) : UiIntent()
        data class OnPhoneChanged(val phone: String) : UiIntent()
        data class OnCodeChanged(val code: String) : UiIntent()
        data object SendSms : UiIntent()

        data class UpdateSmsSent(val isSent: Boolean) : UiIntent()

        data class UpdateTeenagerMode(val teenagerMode: Boolean) : UiIntent()

        data object SwitchTeenagerMode : UiIntent()
        data object ClearErrorMsg : UiIntent()
    }

    /**
     * Defaults describe a fresh screen: step 1, empty inputs, password hidden, no SMS sent, no
     * countdown and an empty error message.
     */
    data class UiState(
        val teenagerMode: Boolean = false,
        val step: Int = 1,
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
     * Only NavigateToHome exists, so a collector that handles it covers every effect.
     */
    sealed class UiEffect : IUiEffect {
        data object NavigateToHome : UiEffect()
    }
}
