/*
 * Declares the MVI contract for a phone verification-code login screen: UiState is the screen
 * state, UiIntent carries user actions in, and Effect carries one-off outcomes out, each built on
 * the shared IUiState, IUiIntent and IUiEffect bases.
 */
package com.syverio.auth.ui.login.verify

import androidx.compose.runtime.Stable
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class VerifyContract {
    /**
     * All fields have defaults, so UiState() is a blank start: empty code and phone, login
     * disabled, not loading, verifyTime 0, and isInputCorrect starting true.
     */
    @Stable
    data class UiState(
        val codeInput: String = "",
        val isLoginEnabled: Boolean = false,
        val phoneNumber: String = "",
        val jumpLoginDst: String = "",    // 跳转页面
        val backToSaveState: Boolean = false,
        val isInputCorrect: Boolean = true,
        val verifyTime: Int = 0,
        val loading: Boolean = false,    // 请求中
    ) : IUiState

    sealed class UiIntent: IUiIntent {
        /**
         *@description 手机登录请求
         */
        @Stable
        data class PhoneLogin(val verifyCode: String) : UiIntent()

        @Stable
        data class OnCodeInputChange(val codeInput: String) : UiIntent()

        @Stable
        data object SendVerifyCode : UiIntent()
    }

    /**
     * Every effect is a payload-free data object, so it signals only which event happened.
     */
    sealed class Effect: IUiEffect {
        @Stable
        data object OnLoggingIn : Effect()

        @Stable
        data object OnLoginSuccess : Effect()

        @Stable
        data object OnLoginFailed : Effect()

        @Stable
        data object OnSendVerifyCodeSuccess : Effect()
    }
}
