/*
 * Declares the MVI contract for a two-step teenager mode screen: an immutable state snapshot, the
 * user and system intents fed in, and a one-off navigation effect sent out.
 */
package com.syverio.profile.ui.teenager

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class TeenagerStep1Contract {

    /**
     * With the defaults the mode is off, the screen is on step 1, the text fields are empty, the
     * password is hidden and no countdown is running.
     */
    data class UiState(
        val teenagerMode: Boolean = false, // true: 青少年开启模式 false：关闭模式
        val step: Int = 1, // 1: 第一步 2：第二步
        val stepTitle: String = "", // 步骤标题
        val password: String = "", // 密码
        val phone: String = "", // 手机号
        val code: String = "", // 短信验证码
        val smsSent: Boolean = false, // 是否已发送短信
        val isPwdHidden: Boolean = true, // 密码是否隐藏
        val countdown: Int = 0, // 发送短信倒计时
        val isCountingDown: Boolean = false // 是否正在倒计时
    ) : IUiState

    /**
     * Most intents carry the full new value, not a change; SwitchTeenagerMode and SendSms carry no
     * payload.
     */
    sealed class UiIntent : IUiIntent {
        data class UpdateTeenagerMode(val teenagerMode: Boolean) : UiIntent()

        // 步骤变更 true: 下一步 false:上一步
        data class OnStepChanged(val isNext: Boolean) : UiIntent()
        data class OnPwdChanged(val password: String) : UiIntent()
        data class OnPhoneChanged(val phone: String) : UiIntent()
        data class OnCodeChanged(val code: String) : UiIntent()
        data class UpdateSmsSent(val isSent: Boolean) : UiIntent()
        data class OnPwdHiddenChanged(val isHidden: Boolean) : UiIntent()

        // 切换/开启/取消模式
        data object SwitchTeenagerMode : UiIntent()
        // 发送短信
        data object SendSms : UiIntent()
    }

    /**
     * Unlike state, an effect is a single event to act on.
     */
    sealed class UiEffect : IUiEffect {
        data object NavigateToHome : UiEffect() // 导航到首页
    }
}
