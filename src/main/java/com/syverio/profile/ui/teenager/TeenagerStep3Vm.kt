/*
 * Runs the three-step teenager-mode form. UI intents edit an immutable UI state through setUiState
 * copies, and step moves are kept within 1..3. Network work runs in separate action classes
 * launched on the IO dispatcher. At construction the view model subscribes to intents and starts a
 * once-per-second countdown ticker. It also starts collecting every emitted state through StepFlow
 * and StepCollector, so the step title is recomputed from the current step. The countdown fields
 * are shared: the ticker decrements them, SendSms checks them, and cancelCountdown stops the
 * ticker and zeroes them.
 */
package com.syverio.profile.ui.teenager

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.data.repo.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@HiltViewModel
class TeenagerStep3Vm @Inject constructor(internal val userRepo: UserRepository)
    : BaseRequestVM(),
    IMVIVMDelegate<TeenagerStep3Contract.UiState, TeenagerStep3Contract.UiIntent,
        TeenagerStep3Contract.UiEffect> by MVIVMDelegateImpl<TeenagerStep3Contract.UiState,
        TeenagerStep3Contract.UiIntent, TeenagerStep3Contract.UiEffect>(TeenagerStep3Contract.UiState()) {
    /**
     * Holds the ticker launched by startCountdown; cancelCountdown cancels whichever job was
     * stored last.
     */
    private var countdownJob: Job? = null

    init {
        subscribeVMUiIntent {
            when (it) {
                is TeenagerStep3Contract.UiIntent.SwitchTeenagerMode -> {
                    // The current mode decides the direction. When teenager mode is on, the intent
                    // closes it or resets the password; when it is off, the intent enables it.
                    if (uiStateFlow.value.teenagerMode) {
                        closeTeenagerModeOrResetPwd()
                    } else {
                        setTeenagerMode()
                    }
                }
                is TeenagerStep3Contract.UiIntent.UpdateTeenagerMode -> {
                    setUiState {
                        copy(
                            teenagerMode = it.teenagerMode
                        )
                    }
                }
                is TeenagerStep3Contract.UiIntent.OnPwdChanged -> {
                    setUiState {
                        copy(password = it.password)
                    }
                }
                is TeenagerStep3Contract.UiIntent.OnPhoneChanged -> {
                    setUiState {
                        copy(phone = it.phone)
                    }
                }
                is TeenagerStep3Contract.UiIntent.OnCodeChanged -> {
                    setUiState {
                        copy(code = it.code)
                    }
                }
                is TeenagerStep3Contract.UiIntent.OnStepChanged -> {
                    // Keeps the step within 1..3. For example, step 2 with isNext becomes 3, a
                    // further Next stays at 3, and going back from 1 stays at 1.
                    if (it.isNext) {
                        setUiState {
                            copy(step = if (step < 3) step + 1 else step)
                        }
                    } else {
                        setUiState {
                            copy(step = if (step > 1) step - 1 else step)
                        }
                    }
                }
                is TeenagerStep3Contract.UiIntent.SendSms -> {
                    // A new SMS is requested only when countdown is 0 and no countdown is running;
                    // the code and error message are cleared at the same time. Otherwise no
                    // request is made and only smsSent becomes true.
                    if (uiStateFlow.value.countdown == 0 && !uiStateFlow.value.isCountingDown) {
                        getTeenagerSms()
                        setUiState {
                            copy(code = "", errorMsg = "")
                        }
                    } else {
                        setUiState {
                            copy(smsSent = true)
                        }
                    }
                }
                is TeenagerStep3Contract.UiIntent.UpdateSmsSent -> {
                    setUiState {
                        copy(smsSent = it.isSent)
                    }
                }
                is TeenagerStep3Contract.UiIntent.OnPwdHiddenChanged -> {
                    setUiState {
                        copy(isPwdHidden = it.isHidden)
                    }
                }
                is TeenagerStep3Contract.UiIntent.ClearErrorMsg -> {
                    setUiState {
                        copy(errorMsg = "")
                    }
                }
            }
        }
        // Collects on IO for the life of viewModelScope. Every state emission, not only a change
        // of step, is mapped to its step and passed on.
        viewModelScope.launch(Dispatchers.IO) {
            // Updates the tip for every step emitted by the state
            StepFlow(uiStateFlow).collect(StepCollector(this@TeenagerStep3Vm))
        }
        // The ticker runs from construction onward but does nothing while countdown is 0; it
        // starts decrementing once something sets countdown above zero.
        startCountdown()
    }

    internal fun startCountdown() {
        countdownJob = viewModelScope.launch(Dispatchers.IO) {
            while (isActive) {
                delay(1000)
                // The check runs once per second. For example, countdown 2 becomes 1 with
                // isCountingDown true because the old value 2 is greater than 1; then 1 becomes 0
                // with isCountingDown false.
                if (uiStateFlow.value.countdown > 0) {
                    setUiState {
                        copy(
                            countdown = countdown - 1,
                            isCountingDown = countdown > 1
                        )
                    }
                }
            }
        }
    }

    /**
     * Stops the ticker and zeroes both countdown fields. Later countdowns only tick if
     * startCountdown is called again.
     */
    internal fun cancelCountdown() {
        countdownJob?.cancel()
        setUiState {
            copy(
                countdown = 0,
                isCountingDown = false
            )
        }
    }

    /**
     * Chooses the title from teenagerMode and step. A step outside 1..3 leaves the title
     * unchanged, and step 3 uses the same text in both modes.
     */
    internal fun handleStepChange(step: Int) {
        if (!uiStateFlow.value.teenagerMode) {
            when (step) {
                1 -> setUiState { copy(stepTitle = "设置4位青少年密码锁") }
                2 -> setUiState { copy(stepTitle = "输入监护人手机号") }
                3 -> setUiState { copy(stepTitle = "输入收到的验证码") }
            }
        } else {
            when (step) {
                1 -> setUiState { copy(stepTitle = "输入密码以关闭青少年模式") }
                2 -> setUiState { copy(stepTitle = "输入预留手机号") }
                3 -> setUiState { copy(stepTitle = "输入收到的验证码") }
            }
        }
    }

    fun setTeenagerMode() {
        // Runs SetTeenagerModeAction on IO and hands it this coroutine's scope.
        viewModelScope.launch(Dispatchers.IO) {
            // State is read when the request runs, so it reflects the form at that moment.
            SetTeenagerModeAction(this@TeenagerStep3Vm).invoke(this)
        }

    }

    fun closeTeenagerModeOrResetPwd() {
        // Runs the close-or-reset request on IO, passing the launched coroutine's scope.
        viewModelScope.launch(Dispatchers.IO) {
            CloseTeenagerModeOrResetPwdCoroutine(this@TeenagerStep3Vm).run(this)
        }
    }

    fun getTeenagerSms() {
        // Runs the SMS request on IO. The code and error fields are cleared by the SendSms branch
        // that calls this method, not here.
        viewModelScope.launch(Dispatchers.IO) {
            GetTeenagerSmsCoroutine(this@TeenagerStep3Vm).run()
        }
    }

}
