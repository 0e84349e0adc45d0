/*
 * Runs a three-step flow for switching teenager mode on or off: a password, a phone number, then
 * an SMS code. UI intents are reduced into an immutable UiState, and a collector on the step field
 * sets the step title and resets the SMS countdown. SendSms fetches a code and starts a 60-second
 * countdown that blocks resending. SwitchTeenagerMode submits all collected fields with a status
 * chosen from the current mode. On success it flips the mode and emits NavigateToHome.
 */
package com.syverio.profile.ui.teenager

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.common.util.loggerE
import com.syverio.data.repo.UserRepository
import com.syverio.model.request.TeenagerReq
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * State, intent handling and effects are delegated to MVIVMDelegateImpl, seeded with a default
 * UiState. flowRequestAndCollect comes from BaseRequestVM.
 */
class TeenagerStep1Vm @Inject constructor(
    private val userRepo: UserRepository
) : BaseRequestVM(),
    IMVIVMDelegate<TeenagerStep1Contract.UiState, TeenagerStep1Contract.UiIntent, TeenagerStep1Contract.UiEffect> by MVIVMDelegateImpl<TeenagerStep1Contract.UiState, TeenagerStep1Contract.UiIntent, TeenagerStep1Contract.UiEffect>(
        TeenagerStep1Contract.UiState()
    ) {

    /**
     * Holds the countdown coroutine started by startCountdown. The step collector cancels it when
     * the step becomes 2.
     */
    private var countdownJob: Job? = null

    init {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is TeenagerStep1Contract.UiIntent.SwitchTeenagerMode -> setTeenagerMode()
                is TeenagerStep1Contract.UiIntent.UpdateTeenagerMode -> setUiState { this@setUiState.copy(teenagerMode = intent.teenagerMode) }
                is TeenagerStep1Contract.UiIntent.OnPwdChanged -> setUiState { this@setUiState.copy(password = intent.password) }
                is TeenagerStep1Contract.UiIntent.OnPhoneChanged -> setUiState { this@setUiState.copy(phone = intent.phone) }
                is TeenagerStep1Contract.UiIntent.OnCodeChanged -> setUiState { this@setUiState.copy(code = intent.code) }
                is TeenagerStep1Contract.UiIntent.OnStepChanged -> {
                    // The step is clamped to 1..3. For example, next on step 3 stays at 3, and
                    // back on step 1 stays at 1.
                    if (intent.isNext) {
                        // 只允许逐级+1，不能跳步
                        setUiState { this@setUiState.copy(step = if (this@setUiState.step < 3) this@setUiState.step + 1 else this@setUiState.step) }
                    } else {
                        // 只允许逐级-1，不能跳步
                        setUiState { this@setUiState.copy(step = if (this@setUiState.step > 1) this@setUiState.step - 1 else this@setUiState.step) }
                    }
                }
                is TeenagerStep1Contract.UiIntent.SendSms -> {
                    // A new SMS is requested only when countdown is 0 and no countdown is running.
                    // Otherwise no request is made and only smsSent is set to true.
                    if (uiStateFlow.value.countdown == 0 && !uiStateFlow.value.isCountingDown) {
                        getTeenagerSms()
                    } else {
                        setUiState { this@setUiState.copy(smsSent = true) }
                    }
                }

                is TeenagerStep1Contract.UiIntent.UpdateSmsSent -> setUiState {
                    this@setUiState.copy(
                        smsSent = intent.isSent
                    )
                }

                is TeenagerStep1Contract.UiIntent.OnPwdHiddenChanged -> setUiState {
                    this@setUiState.copy(
                        isPwdHidden = intent.isHidden
                    )
                }
            }
        }

        // 在VM初始化时设置步骤变化监听，依赖state变化
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // distinctUntilChanged makes the collector react only to step changes, not to other
            // field updates. The first collected value also sets the title for the starting step.
            // Reaching step 2 from step 1 or step 3 zeroes the countdown, so the check in SendSms
            // allows a fresh send.
            uiStateFlow.map { it.step }.distinctUntilChanged().collect { step ->
                if (step == 2) {
                    countdownJob?.cancel()
                    setUiState { this@setUiState.copy(countdown = 0, isCountingDown = false) }
                }
                handleStepChange(step)
            }
        }
    }

    /**
     * Chooses setup prompts when teenagerMode is off and turn-off prompts when it is on.
     * teenagerMode is read when the step changes, so an UpdateTeenagerMode alone does not re-title
     * the current step. Steps outside 1..3 leave stepTitle unchanged.
     */
    private fun handleStepChange(step: Int) {
        // 根据当前步骤和青少年模式状态更新提示文案
        if (!uiStateFlow.value.teenagerMode) {
            when (step) {
                1 -> setUiState { this@setUiState.copy(stepTitle = "设置4位青少年密码锁") }
                2 -> setUiState { this@setUiState.copy(stepTitle = "输入监护人手机号") }
                3 -> setUiState { this@setUiState.copy(stepTitle = "输入收到的验证码") }
            }
        } else {
            when (step) {
                1 -> setUiState { this@setUiState.copy(stepTitle = "输入密码以关闭青少年模式") }
                2 -> setUiState { this@setUiState.copy(stepTitle = "输入预留手机号") }
                3 -> setUiState { this@setUiState.copy(stepTitle = "输入收到的验证码") }
            }
        }
    }

    /**
     * Sets countdown to 60, then to 59 down to 0, one second apart, for about 60 seconds in all.
     * At 0 it clears isCountingDown, and with countdown also 0 this re-enables sending in SendSms.
     */
    private fun startCountdown() {
        countdownJob = viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            setUiState { this@setUiState.copy(countdown = 60, isCountingDown = true) }
            for (i in 59 downTo 0) {
                delay(1000L)
                setUiState { this@setUiState.copy( countdown = i) }
                if (i == 0) {
                    setUiState { this@setUiState.copy(isCountingDown = false)}
                }
            }
        }
    }

    /**
     * The request status is ACTIVE when the mode is currently off and INACTIVE when it is on. The
     * password, code and phone are read from state when the request runs. A result other than true
     * does nothing, and an error only shows a toast.
     */
    fun setTeenagerMode() {
            viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
                flowRequestAndCollect<Boolean>(
                    showDialogLoading = true,
                    onSuccess = { result ->
                        if (result == true) {
                            // Both toasts read teenagerMode before the flip on the next lines, so
                            // the message describes the transition that just happened.
                            if (uiStateFlow.value.teenagerMode) {
                                AppToaster.showShort("已退出青少年模式")
                            } else {
                                AppToaster.showShort("已进入青少年模式")
                            }
                            // The mode is flipped only after the server confirms with true. The
                            // local state then matches the requested status.
                            setUiState { this@setUiState.copy(teenagerMode = !uiStateFlow.value.teenagerMode) }
                            viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {

                                sendUiEffect {
                                    TeenagerStep1Contract.UiEffect.NavigateToHome
                                }
                            }
                        }
                    },
                    onError = {
                        AppToaster.showShort("设置青少年模式失败")
                    },
                    request = {
                        val teenagerReq = TeenagerReq(
                            siteId = AppBuildConfig.siteId.toString(),
                            // 如果当前是青少年模式，则设置为INACTIVE（禁用），否则设置为ACTIVE（启用）
                            status = if (uiStateFlow.value.teenagerMode) "INACTIVE" else "ACTIVE",
                            passwdCode = uiStateFlow.value.password,
                            code = uiStateFlow.value.code,
                            phone = uiStateFlow.value.phone
                        )
                        userRepo.setTeenagerMode(teenagerReq)
                    }
                )
            }
    }

    // 获取手机验证码
    fun getTeenagerSms() {
            // The phone number is taken from state when the request runs. On success it marks
            // smsSent and starts the countdown. On error it only logs, so no countdown starts and
            // SendSms can be retried at once.
            viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
                flowRequestAndCollect<Any>(
                    showDialogLoading = true,
                    onSuccess = { result ->
                        AppToaster.showShort("短信验证码已发送")
                        setUiState { this@setUiState.copy(smsSent = true) }
                        // 启动倒计时
                        startCountdown()
                    },
                    onError = {
                        loggerE("青少年模式获取短信验证码失败: $this")
                    },
                    request = {
                        userRepo.getTeenagerSmsCode(uiStateFlow.value.phone)
                    }
                )
            }

    }

}
