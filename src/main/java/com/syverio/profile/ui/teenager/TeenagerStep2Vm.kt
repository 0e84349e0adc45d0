/*
 * ViewModel for the teenager-mode settings step: it copies phone, password and SMS-sent flags from
 * UI intents into a shared UI state, and drives the network calls that send an SMS code and switch
 * the mode. A SendSms intent first checks the phone format. When the mode is on, it asks the
 * server to validate the phone and only then requests the SMS. When the mode is off, it requests
 * the SMS directly. A successful SMS request restarts a 60-second countdown. A successful switch
 * flips teenagerMode, shows a toast and emits a navigate-home effect.
 */
package com.syverio.profile.ui.teenager

import com.blankj.utilcode.util.RegexUtils
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.common.util.loggerD
import com.syverio.common.util.loggerE
import com.syverio.data.repo.UserRepository
import com.syverio.model.request.TeenagerReq
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay

@HiltViewModel
class TeenagerStep2Vm @Inject constructor(private val userRepo: UserRepository) :
    BaseRequestVM(),
    IMVIVMDelegate<TeenagerStep2Contract.UiState, TeenagerStep2Contract.UiIntent, TeenagerStep2Contract.UiEffect> by MVIVMDelegateImpl(
        TeenagerStep2Contract.UiState()
    ) {
    @Volatile
    private var countdownJob: Job? = null

    /**
     * Each successful SMS request restarts the countdown, which runs 60 one-second ticks.
     */
    private fun startCountdown() {
        launchOnIO {
            countdownJob?.cancel()
            // The coroutine stores its own Job after cancelling the previous one, so two
            // countdowns never keep writing to countdown together.
            countdownJob = currentCoroutineContext()[Job]
            // Sets 60 immediately so the UI shows the full value before the first one-second tick.
            setUiState {
                copy(
                    countdown = 60,
                    isCountingDown = true
                )
            }
            repeat(60) {
                delay(1000)
                // Each tick shows 59 - it, so the first tick after one second shows 59 and the
                // 60th (it == 59) shows 0, after which isCountingDown is cleared.
                setUiState { copy(countdown = 59 - it) }
                if (it == 59) {
                    // 倒计时结束
                    setUiState { copy(isCountingDown = false) }
                }
            }
        }
    }

    init {
        // Field-update intents only copy values into state. Only SwitchTeenagerMode and SendSms
        // start network work.
        subscribeVMUiIntent { intent ->
            when (intent) {
                is TeenagerStep2Contract.UiIntent.SwitchTeenagerMode -> setTeenagerMode()
                is TeenagerStep2Contract.UiIntent.UpdateTeenagerMode -> setUiState {
                    copy(teenagerMode = intent.teenagerMode)
                }

                is TeenagerStep2Contract.UiIntent.OnPwdChanged -> setUiState {
                    copy(
                        password =
                            intent.password
                    )
                }

                is TeenagerStep2Contract.UiIntent.OnPhoneChanged -> setUiState {
                    copy(
                        phone =
                            intent.phone
                    )
                }

                is TeenagerStep2Contract.UiIntent.SendSms -> {
                    // An invalid phone sets errorMsg and sends no request; the same message is
                    // used when the server rejects the phone in checkTeenagerPhone.
                    if (!RegexUtils.isMobileExact(uiStateFlow.value.phone)) {
                        setUiState { copy(errorMsg = "请输入正确的手机号") }
                    } else if (uiStateFlow.value.teenagerMode) {
                        checkTeenagerPhone()
                    } else getTeenagerSms()
                }

                is TeenagerStep2Contract.UiIntent.UpdateSmsSent -> setUiState {
                    copy(
                        smsSent =
                            intent.isSent
                    )
                }

                is TeenagerStep2Contract.UiIntent.ClearErrorMsg ->
                    setUiState {
                        // ClearErrorMsg resets errorMsg to an empty string rather than null.
                        copy(
                            errorMsg =
                                ""
                        )
                    }
            }
        }
    }

    /**
     * 切换青少年模式
     */
    fun setTeenagerMode() {
        launchOnIO {
            flowRequestAndCollect(
                showDialogLoading = true,
                onSuccess = {
                    if (it == true) {

                        // The toast text is chosen before the flip, so an enabled mode produces
                        // the exit message.
                        if (uiStateFlow.value.teenagerMode) {
                            AppToaster.showShort("已退出青少年模式")
                        } else {
                            AppToaster.showShort("已进入青少年模式")
                        }
                        // Nothing changes unless the result is exactly true; any other success
                        // value leaves the state, toast and navigation untouched.
                        setUiState {
                            copy(
                                teenagerMode = !uiStateFlow.value.teenagerMode
                            )
                        }
                        // The navigation effect is sent from its own coroutine after the state
                        // flip.
                        launchOnIO { sendUiEffect { TeenagerStep2Contract.UiEffect.NavigateToHome } }
                    }

                },
                onError = {
                    AppToaster.showShort("设置青少年模式失败")
                }
            ) {
                // status: ACTIVE = 开启，INACTIVE = 关闭
                val teenager = TeenagerReq(
                    siteId = AppBuildConfig.siteId.toString(),
                    status = if (uiStateFlow.value.teenagerMode) "INACTIVE" else "ACTIVE",
                    passwdCode = uiStateFlow.value.password,
                    code = uiStateFlow.value.code,
                    phone = uiStateFlow.value.phone
                )
                // A successful call applies status INACTIVE when the mode is on and ACTIVE when it
                // is off.
                userRepo.setTeenagerMode(teenager)
            }
        }
    }

    /**
     * 获取短信验证码
     */
    fun getTeenagerSms() {
        launchOnIO {

            flowRequestAndCollect(
                showDialogLoading = true,
                onSuccess = {
                    AppToaster.showShort("短信验证码已发送")
                    setUiState {
                        // smsSent is set before the countdown restarts, so both change together on
                        // each successful send.
                        copy(
                            smsSent = true
                        )
                    }
                    startCountdown()
                },
                onError = {
                    loggerE("青少年模式获取短信验证码失败: $this")
                }
            ) {
                // The phone is read when the request runs, not when SendSms was dispatched.
                val phone = uiStateFlow.value.phone
                userRepo.getTeenagerSmsCode(phone)
            }
        }
    }

    /**
     * 校验手机号
     */
    fun checkTeenagerPhone() {
        launchOnIO {
            // A successful check chains into getTeenagerSms, which opens its own loading dialog
            // and request; the SMS is never sent if the check fails.
            flowRequestAndCollect( showDialogLoading = true, onSuccess = {
                loggerD("手机号校验成功: $it")
                //校验成功后发送短信验证码
                getTeenagerSms()
            }, onError = {
                loggerE("手机号校验失败: $this")
                setUiState {
                    copy(errorMsg = "请输入正确的手机号")
                }
            }) {
                val phone = uiStateFlow.value.phone
                userRepo.checkTeenagerPhone(phone)
            }
        }
    }
}
