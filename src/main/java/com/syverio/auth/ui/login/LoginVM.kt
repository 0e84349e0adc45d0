/*
 * Drives the login screen. Intents from the MVI delegate's subscription are validated or gated,
 * then turned into UiState copies or one-off UiEffects. On creation it subscribes to intents,
 * registers the device when no user id is stored, and tracks a page view. Sending a verification
 * code runs only after the privacy agreement is accepted; otherwise the dialog opens. Requests run
 * through flowRequestAndCollect on the IO dispatcher.
 */
package com.syverio.auth.ui.login

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.auth.ui.login.LoginContract.UiEffect
import com.syverio.auth.ui.login.LoginContract.UiIntent
import com.syverio.auth.ui.login.LoginContract.UiState
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.AuthRepository
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.runtime.nav.JumpLoginSrc
import com.ramcosta.composedestinations.generated.auth.navgraphs.AuthNavGraph
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginVM @Inject constructor(
    private val authRepo: AuthRepository,
    private val localRepo: LocalProfileRepository,
    savedStateHandle: SavedStateHandle
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect>
    by MVIVMDelegateImpl<UiState, UiIntent, UiEffect>(UiState()) {

    /**
     * May be null; the page-view tracking then falls back to JumpLoginSrc.Main.src as the
     * referrer.
     */
    val navArgs = AuthNavGraph.argsFrom(savedStateHandle)

    /**
     * Accepts exactly 11 digits that start with 1, with a second digit from 3 to 9: "13812345678"
     * matches, "12812345678" does not.
     */
    private val phoneNumberRegex = Regex("^1[3-9]\\d{9}$")

    init {
        subscribeIntents()
        // Returns at once, since the check runs in a launched coroutine, so tracking below does
        // not wait for registration.
        checkDeviceRegister()

        trackLoginPageShow()
    }

    //页面展示埋点
    private fun trackLoginPageShow(){
        TrackManager.getInstance().track(
            countType = CountType.Page,
            pageCode = "login",
            code = "login_page_view",
            param = mapOf(
                "referrer" to (navArgs?.src ?: JumpLoginSrc.Main.src)
            ),
        )
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { uiIntent ->
            when (uiIntent) {
                is UiIntent.PhoneNumberInput -> {
                    //校验手机号是否合规
                    val isPhoneMatch = when (uiIntent.value.length) {
                        // Only a full 11-character value is checked. Shorter or longer input
                        // counts as correct so no error shows while typing: "138" gives
                        // isPhoneMatch true but a disabled button.
                        11 -> phoneNumberRegex.matches(uiIntent.value)
                        else -> true
                    }
                    // The button turns on only at exactly 11 characters that also match, so a
                    // 12-character value stays disabled.
                    val isEnabled = uiIntent.value.length == 11 && isPhoneMatch
                    setUiState {
                        copy(
                            inputPhoneNumber = uiIntent.value,
                            btnEnable = isEnabled,
                            isInputCorrect = isPhoneMatch
                        )
                    }
                }

                is UiIntent.ToggleAgreePrivacyPolicy -> setUiState {
                    // A confirmation from the dialog always sets agreement to true and closes the
                    // dialog. A checkbox toggle takes isAgree and leaves the dialog flag
                    // unchanged.
                    copy(
                        isAgreePrivacy = if (uiIntent.byDialog) true else uiIntent.isAgree,
                        showAgreePrivacyDialog = if (uiIntent.byDialog) false else showAgreePrivacyDialog
                    )
                }

                is UiIntent.CloseAgreePrivacyDialog -> setUiState {
                    copy(showAgreePrivacyDialog = false)
                }

                is UiIntent.SendVerifyCode -> checkAgreePrivacyAndProcess {
                    executeSendVerifyCode(uiIntent)
                }
            }
        }
    }

    /**
     * 未同意隐私政策时弹出隐私弹窗, 已同意则执行block
     */
    private fun checkAgreePrivacyAndProcess(block: () -> Unit) {
        // When the agreement is missing, the block is dropped rather than queued, so the user must
        // request the code again after agreeing.
        if (currentUiState.isAgreePrivacy.not()) {
            setUiState { copy(showAgreePrivacyDialog = true) }
        } else {
            block()
        }
    }

    private fun executeSendVerifyCode(data: UiIntent.SendVerifyCode) {
        // Adding Dispatchers.IO moves the request off the main thread while it stays cancelled
        // with the view model.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(request = {
                authRepo.smsSendCode(
                    data.phone,
                    businessType = "CUS_SMS_CODE_CER"
                )
            }, onSuccess = {
                AppToaster.showShort("验证码发送成功")
                sendVMUiEffect { UiEffect.OnSendVerifyCodeSuccess }
            }, onError = {
                setUiState {
                    // A failed send reuses the same flag as a bad phone format to mark the input
                    // as wrong.
                    copy(
                        isInputCorrect = false
                    )
                }
            })
        }
    }

    //设备注册
    private fun checkDeviceRegister() = viewModelScope.launch {
        val userId = localRepo.getCurrentUserId()
        // Registration happens only when the stored user id is null or empty.
        if (userId.isNullOrEmpty()) {
            executeDeviceRegister()
        }
    }

    private fun executeDeviceRegister() {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            flowRequestAndCollect(false, request = {
                authRepo.deviceRegister()
            }, onSuccess = { response ->
                // 仅当 isNewUser=1 (新用户) 时上报 login_result 事件
                response?.isNewUser?.let { isNewUser ->
                    if (isNewUser == 1) {
                        TrackManager.getInstance().track(
                            countType = CountType.Page,
                            pageCode = "login",
                            code = "login_result",
                            param = mapOf(
                                "siteId" to AppBuildConfig.siteId,
                                "eventCode" to "FIRST_LOGIN",
                                "is_success" to true
                            )
                        )
                    }
                }
            }, onError = {
                AppToaster.showShort(it)
            })
        }
    }
}
