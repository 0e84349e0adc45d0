/*
 * Drives a three-step screen that turns a teenager mode on or off. The user enters a password, a
 * phone number and an SMS code, and all of these are kept in one UI state flow. A single intent
 * subscriber either edits state fields or starts repository requests. A second collector watches
 * only the step number: it resets the SMS countdown on entering step 2 and picks a step title that
 * depends on whether the mode is on. A successful SMS send starts a 60-second countdown that
 * blocks repeat sends, and a successful switch flips the stored mode flag and emits a
 * navigate-home effect.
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
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * State, intents and effects come from the delegate, so every change here goes through setUiState
 * and is read back through uiStateFlow.value.
 */
@HiltViewModel
class TeenagerCloseVm @Inject constructor(private val userRepo: UserRepository) :
    BaseRequestVM(),
    IMVIVMDelegate<TeenagerCloseContract.UiState, TeenagerCloseContract.UiIntent, TeenagerCloseContract.UiEffect> by MVIVMDelegateImpl(
        initialState = TeenagerCloseContract.UiState()
    ) {

    /**
     * Holds the running countdown so that a new countdown, or a return to step 2, can cancel it;
     * it stays null until the first SMS request succeeds.
     */
    private var countdownJob: Job? = null

    init {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is TeenagerCloseContract.UiIntent.SwitchTeenagerMode -> {
                    // The switch intent goes through closeTeenagerMode, whose failure branch
                    // reports a wrong password instead of ignoring a non-true result.
                    closeTeenagerMode()
                }

                is TeenagerCloseContract.UiIntent.UpdateTeenagerMode -> {
                    setUiState { copy(teenagerMode = intent.teenagerMode) }
                }

                is TeenagerCloseContract.UiIntent.OnPwdChanged -> {
                    setUiState { copy(password = intent.password) }
                }

                is TeenagerCloseContract.UiIntent.OnPhoneChanged -> {
                    setUiState { copy(phone = intent.phone) }
                }

                is TeenagerCloseContract.UiIntent.OnCodeChanged -> {
                    setUiState { copy(code = intent.code) }
                }

                is TeenagerCloseContract.UiIntent.OnStepChanged -> {
                    // Steps are clamped to 1..3: going next from 3 stays at 3, and going back from
                    // 1 stays at 1.
                    if (intent.isNext) {
                        setUiState { copy(step = if (this.step < 3) this.step + 1 else this.step) }
                    } else {
                        setUiState { copy(step = if (this.step > 1) this.step - 1 else this.step) }
                    }
                }

                is TeenagerCloseContract.UiIntent.SendSms -> {
                    // A new SMS is requested only when no countdown is running; while the timer is
                    // active, the intent only marks the code as sent.
                    if (uiStateFlow.value.countdown == 0 && !uiStateFlow.value.isCountingDown)
                        getTeenagerSms()
                    else setUiState { copy(smsSent = true) }
                }

                is TeenagerCloseContract.UiIntent.UpdateSmsSent -> {
                    setUiState { copy(smsSent = intent.isSent) }
                }

                is TeenagerCloseContract.UiIntent.OnPwdHiddenChanged -> {
                    setUiState { copy(isPwdHidden = intent.isHidden) }
                }

                is TeenagerCloseContract.UiIntent.ClearErrorMsg -> {
                    setUiState {
                        copy(
                            errorMsg = "",
                        )
                    }
                }
            }
        }

        // On every step change: reset the countdown when reaching step 2, then update the tip
        viewModelScope.launch(Dispatchers.IO) {
            // distinctUntilChanged stops the title and countdown updates made inside this
            // collector from re-triggering it, so only the first value and real step changes run
            // the block.
            uiStateFlow.map { it.step }
                .distinctUntilChanged()
                .collect { it ->
                    if (it == 2) {
                        // Entering step 2 drops any running timer and zeroes the countdown, so the
                        // SendSms check passes and a fresh code can be requested at once.
                        countdownJob?.cancel()
                        setUiState {
                            copy(countdown = 0, isCountingDown = false)
                        }
                    }
                    handleStepChange( it)
                }
        }
    }

    private fun handleStepChange( step: Int) {
        // The title set depends on the mode flag read at call time; a step outside 1..3 leaves the
        // previous title unchanged.
        if (!uiStateFlow.value.teenagerMode) {
            when (step) {
                1 -> {
                    setUiState { copy(stepTitle = "设置4位青少年密码锁") }
                }

                2 -> {
                    setUiState { copy(stepTitle = "输入监护人手机号") }
                }

                3 -> {
                    setUiState { copy(stepTitle = "输入收到的验证码") }
                }
            }
        } else {
            when (step) {
                1 -> {
                    setUiState { copy(stepTitle = "输入密码以关闭青少年模式") }
                }

                2 -> {
                    setUiState { copy(stepTitle = "输入预留手机号") }
                }

                3 -> {
                    setUiState { copy(stepTitle = "输入收到的验证码") }
                }
            }
        }
    }

    private fun startCountdown() {
        // The previous job is cancelled first so two timers never decrement the same field.
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch(Dispatchers.IO) {
            setUiState { copy(countdown = 60, isCountingDown = true) }
            // Worked trace: after the first second it=0 gives 59, and after 60 seconds it=59 gives
            // 0, which clears isCountingDown; sending is locked for 60 ticks.
            repeat(60) { delay(1000); val current = 59 - it; setUiState { copy(countdown = current) }
                if (current == 0) {
                    setUiState { copy(isCountingDown = false)
                    }
                }
            }
        }
    }

    fun setTeenagerMode() {
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(showDialogLoading = true, onSuccess = {
                if (it == true) {
                    // The toast is picked from the mode before the flip below, so it describes the
                    // change just made.
                    if (uiStateFlow.value.teenagerMode) {
                        AppToaster.showShort("已退出青少年模式")
                    } else {
                        AppToaster.showShort("已进入青少年模式")
                    }
                    setUiState { copy(teenagerMode = !uiStateFlow.value.teenagerMode) }
                    // The navigation effect is sent in its own coroutine, after the flag flip has
                    // been requested.
                    viewModelScope.launch(Dispatchers.IO) {
                        sendUiEffect { TeenagerCloseContract.UiEffect.NavigateToHome }
                    }
                }
            }, onError = {
                AppToaster.showShort("设置青少年模式失败")
            }) {
                userRepo.setTeenagerMode(
                    TeenagerReq(
                        siteId = AppBuildConfig.siteId.toString(),
                        status = if (uiStateFlow.value.teenagerMode) "INACTIVE" else "ACTIVE",
                        passwdCode = uiStateFlow.value.password,
                        code = uiStateFlow.value.code,
                        phone = uiStateFlow.value.phone,
                    )
                )
            }
        }
    }

    fun closeTeenagerMode() {
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(showDialogLoading = true, onSuccess = {
                if (it == true) {
                    if (uiStateFlow.value.teenagerMode) {
                        AppToaster.showShort("青少年模式已关闭")
                    } else {
                        AppToaster.showShort("青少年模式已开启")
                    }
                    setUiState { copy(teenagerMode = !uiStateFlow.value.teenagerMode) }
                    viewModelScope.launch(Dispatchers.IO) {
                        sendUiEffect { TeenagerCloseContract.UiEffect.NavigateToHome }
                    }
                } else {
                    // Any non-true result is treated as a wrong password and shown through
                    // errorMsg, which ClearErrorMsg later empties.
                    setUiState { copy(errorMsg = "密码错误") }
                }
            }, onError = { msg ->
                AppToaster.showShort(msg)
                setUiState { copy(errorMsg = msg) }
            }) {
                userRepo.closeTeenagerMode(
                    TeenagerReq(
                        siteId = AppBuildConfig.siteId.toString(),
                        status = if (uiStateFlow.value.teenagerMode) "INACTIVE" else "ACTIVE",
                        passwdCode = uiStateFlow.value.password,
                        code = uiStateFlow.value.code,
                        phone = uiStateFlow.value.phone,
                    )
                )
            }
        }
    }

    fun getTeenagerSms() {
        viewModelScope.launch(Dispatchers.IO) {
            // On success, the screen marks the code as sent and starts the countdown; on failure,
            // the message is only logged, so smsSent and the countdown keep their values and the
            // user can send again.
            flowRequestAndCollect(showDialogLoading = true, onSuccess = {
                AppToaster.showShort("短信验证码已发送")
                setUiState { copy(smsSent = true) }
                startCountdown()
            }, onError = { msg ->
                msg.loggerE("青少年模式获取短信验证码失败: $msg")
            }) {
                // The phone number is taken from state at request time; no format check is made
                // here.
                userRepo.getTeenagerSmsCode(uiStateFlow.value.phone)
            }
        }
    }
}
