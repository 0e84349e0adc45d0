/*
 * Declares the login screen's contract: one immutable state, the intents that user actions send,
 * and one-time effects. A fresh UiState means the privacy policy is not agreed, the phone number
 * is empty, input counts as correct, the button is disabled and no dialog is shown.
 */
package com.syverio.auth.ui.login

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class LoginContract {
    data class UiState(
        val isAgreePrivacy: Boolean = false,
        val inputPhoneNumber: String = "",
        val isInputCorrect: Boolean = true,
        val btnEnable: Boolean = false,
        val showAgreePrivacyDialog: Boolean = false
    ) : IUiState


    sealed class UiIntent : IUiIntent {
        /**
         * 用户点击是否同意隐私协议
         */
        data class ToggleAgreePrivacyPolicy(
            val isAgree: Boolean,
            val byDialog: Boolean = false
        ) : UiIntent()

        /**
         * 关闭同意隐私政策弹窗
         */
        data object CloseAgreePrivacyDialog : UiIntent()

        /**
         * 用户修改手机号
         */
        data class PhoneNumberInput(val value: String) : UiIntent()

        /**
         * 请求发送验证码
         */
        data class SendVerifyCode(val phone: String) : UiIntent()


    }


    /**
     * Effects carry one-time events apart from UiState, and a successful verify-code send is the
     * only one.
     */
    sealed class UiEffect : IUiEffect {
        /**
         * 请求发送验证码成功
         */
        data object OnSendVerifyCodeSuccess : UiEffect()


    }
}
