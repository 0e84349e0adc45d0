package com.syverio.auth.ui.login.verify

import androidx.lifecycle.viewModelScope
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.auth.ui.login.verify.VerifyContract.Effect
import com.syverio.auth.ui.login.verify.VerifyContract.UiIntent
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.AuthRepository
import com.syverio.data.repo.UserRepository
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.request.LoginPhoneReq
import com.syverio.network.apiresult.ApiResult
import com.syverio.runtime.nav.JumpLoginDst
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class VerifyVM @Inject constructor(
    private val authRepo: AuthRepository,
    private val userRepo: UserRepository,
    private val storageRepo: LocalStorageRepository,
) : BaseRequestVM(),
    IMVIVMDelegate<VerifyContract.UiState, VerifyContract.UiIntent, VerifyContract.Effect> by MVIVMDelegateImpl(VerifyContract.UiState()) {

    init {
        // Subscribe in init so intents are handled from the moment the VM exists.
        subscribeIntents()
    }

    /**
     * The phone number from the nav args is the one used for both sending the code and logging in.
     */
    fun initData(navArgs: VerifyScreenNavArgs) {
        setUiState {
            copy(
                phoneNumber = navArgs.phoneNumber,
                jumpLoginDst = navArgs.dst,
                backToSaveState = navArgs.backToSaveState
            )
        }
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent {
            when (it) {
                is VerifyContract.UiIntent.SendVerifyCode -> {
                    executeSendVerifyCode()
                }

                is VerifyContract.UiIntent.PhoneLogin -> {
                    executePhoneLogin(it)
                }

                is VerifyContract.UiIntent.OnCodeInputChange -> {
                    // The code is valid only at exactly four characters; three or five both give
                    // false.
                    val isValid = it.codeInput.length == 4
                    setUiState { copy(codeInput = it.codeInput, isLoginEnabled = isValid) }
                }
            }
        }
    }

    private fun executeSendVerifyCode() {
        // Requesting a new code resets the attempt counter, so every sent code allows five more
        // login attempts.
        setUiState { copy(loading = true, verifyTime = 0) }
        // The phone number is read from state before the launch, so the request uses the value
        // current when the intent was handled.
        val phoneNumber = uiStateFlow.value.phoneNumber
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                onSuccess = {
                    AppToaster.showShort("验证码发送成功")
                    sendVMUiEffect { Effect.OnSendVerifyCodeSuccess }
                },
                onError = {
                    AppToaster.showShort(it)
                }
            ) {
                authRepo.smsSendCode(
                    phone = phoneNumber,
                    businessType = "CUS_SMS_CODE_CER"
                )
            }
        }
    }

    private fun executePhoneLogin(intent: UiIntent.PhoneLogin) {
        // Each attempt counts, capped at 6. Attempts one to five reach the request; the sixth and
        // any later ones store 6 and return before logging in.
        setUiState { copy(loading = true, verifyTime = verifyTime.inc().coerceAtMost(6)) }
        // 验证次数超过五次后不再发起登录请求
        if (uiStateFlow.value.verifyTime > 5) {
            setUiState { copy(loading = false) }
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(
                false,
                onSuccess = {
                    fetchUserInfo()
                    sendVMUiEffect { Effect.OnLoginSuccess }
                    TrackManager.getInstance().track(
                        countType = CountType.Page,
                        pageCode = "login",
                        code = "login_result",
                        param = mapOf(
                            "site" to AppBuildConfig.siteId,
                            "eventCode" to "DAYLY_LOGIN",
                            "is_success" to true,
                            "goal" to uiStateFlow.value.jumpLoginDst.ifEmpty { JumpLoginDst.Main.dst }
                        )
                    )
                },
                onError = {
                    sendVMUiEffect { Effect.OnLoginFailed }
                    setUiState { copy(loading = false, isInputCorrect = false) }
                    TrackManager.getInstance().track(
                        countType = CountType.Page,
                        pageCode = "login",
                        code = "login_result",
                        param = mapOf(
                            "is_success" to false,
                            "failure_reason" to "登录失败"
                        )
                    )
                }
            ) {
                // OnLoggingIn is sent from inside the request block, just before the login call.
                sendVMUiEffect { Effect.OnLoggingIn }
                authRepo.phoneLogin(
                    loginPhoneReq = LoginPhoneReq(
                        phone = uiStateFlow.value.phoneNumber,
                        smsCode = intent.verifyCode
                    )
                )
            }
        }
    }

    /**
     * Failures are only logged here. The stored VIP state is left as it was, and login success
     * does not wait for this call.
     */
    fun fetchUserInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = userRepo.getUserInfo()
            when(result){
                is ApiResult.BusinessError -> {
                    val throwable = Throwable(result.message)
                    Logger.e("个人中心-${throwable.message}")
                }
                is ApiResult.Error -> {
                    val throwable = Throwable(result.message)
                    Logger.e("个人中心-${throwable.message}")
                }
                is ApiResult.Exception -> {
                    val throwable = result.e
                    Logger.e("个人中心-${throwable.message}")
                }
                is ApiResult.Success -> {
                    // VIP is true only when adsVipStatus equals 1; a missing data or userVip
                    // object gives false.
                    val adsVipStatus = (result.data.data?.userVip?.adsVipStatus == 1)
                    storageRepo.saveVipState(adsVipStatus)
                }
                is ApiResult.SuccessWithEmpty -> {
                    // An empty success response stores non-VIP, the same as status not equal to 1.
                    storageRepo.saveVipState(false)
                }
                is ApiResult.TokenError -> {
                    val throwable = Throwable(result.message)
                    Logger.e("个人中心-${throwable.message}")
                }
            }
        }
    }
}
