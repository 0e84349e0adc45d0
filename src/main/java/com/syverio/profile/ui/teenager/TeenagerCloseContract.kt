/*
 * Defines the MVI state, intents and effects for a stepped screen that turns off teenager mode
 * using a password, a phone number and an SMS code. The screen sends UiIntent values and renders
 * each UiState it receives. NavigateToHome is the only effect it can receive.
 */
package com.syverio.profile.ui.teenager

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class TeenagerCloseContract {
    /**
     * Every field has a default, so UiState() is the starting screen: step 1, password hidden, no
     * SMS sent, countdown 0 and blank strings.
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

    sealed class UiIntent : IUiIntent {
        /**
         * The Boolean picks the direction of the step change instead of carrying a target step
         * number.
         */
        data class OnStepChanged(val isNext: Boolean) : UiIntent()
        data class OnPwdChanged(val password: String) : UiIntent()
        data class OnPwdHiddenChanged(val isHidden: Boolean) : UiIntent()
        data class OnPhoneChanged(val phone: String) : UiIntent()
        data class OnCodeChanged(val code: String) : UiIntent()
        data object SendSms : UiIntent()
        data object SwitchTeenagerMode : UiIntent()
        data class UpdateTeenagerMode(val teenagerMode: Boolean): UiIntent()
        data object ClearErrorMsg : UiIntent()
        data class UpdateSmsSent(val isSent: Boolean): UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        data object NavigateToHome : UiEffect()
    }
}
