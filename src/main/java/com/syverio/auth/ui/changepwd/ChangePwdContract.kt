/*
 * Declares the intents sent into the change-password MVI flow and the effects it emits once an
 * operation succeeds. PwdChange carries every form field in one value, while SendVerifyCode
 * carries no data.
 */
package com.syverio.auth.ui.changepwd

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent

class ChangePwdContract {
    sealed class UiIntent : IUiIntent {
        data class PwdChange(
            val phone: String,
            val pwd: String,
            val pwdAgain: String,
            val verifyCode: String,
        ): UiIntent() {
            fun pwdAreSame(): Boolean = pwd == pwdAgain
        }
        data object SendVerifyCode : UiIntent()
    }

    sealed class Effect : IUiEffect {
        data object OnSendVerifyCodeSuccess : Effect()
        data object OnPwdChangeSuccess: Effect()
    }
}
