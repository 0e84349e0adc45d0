/*
 * Drives the benefit screen through an MVI delegate: UI intents, subscribed at construction,
 * update a UiState that holds the token, a web load error flag and a login navigation flag. The
 * local profile stream is exposed as a StateFlow, and the novel player controller is told whether
 * this page is at first level. Two IO coroutines do the slower work: one clears the token and then
 * flags navigation to login, the other fetches user info and records a tracking event when the
 * requested exchange type shows an active status.
 */
package com.syverio.benefit.ui

import androidx.lifecycle.viewModelScope
import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.businessui.tts.FirstLevel
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.repo.UserRepository
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.token.ClearTokenReason
import com.syverio.model.token.ITokenProvider
import com.syverio.network.apiresult.ApiResult
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class BenefitVm @Inject constructor(
    localProfileRepo: LocalProfileRepository,
    private val tokenProvider: ITokenProvider,
    private val userRepo: UserRepository,
    private val tokenManager: DataStoreTokenManager,
    private val novelController: NovelPlayerController
) : BaseRequestVM(), IMVIVMDelegate<BenefitContract.UiState, BenefitContract.UiIntent, BenefitContract.UiEffect> by MVIVMDelegateImpl(
    BenefitContract.UiState()
) {
    init {
        subscribeIntents()
    }

    /**
     * 当前用户信息
     */
    val userInfo = localProfileRepo.observeUser()
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5000),
            null
        )

    /**
     * 更新福利页是否处于一级页面
     * @param isEnter Boolean true表示在一级页面，false表示不在
     */
    fun updateInFirstLevelPage(isEnter: Boolean) {
        novelController.updateIsFirstLevelPage(FirstLevel.BENEFIT, isEnter)
    }

    /**
     * 监听Ui意图
     */
    private fun subscribeIntents() {
        // Each intent copies just one field into the current state, so the other fields keep their
        // values; GetToken reads the token from the provider at the moment the intent is handled.
        subscribeVMUiIntent {
            when (it) {
                is BenefitContract.UiIntent.GetToken -> {
                    val token = tokenProvider.getToken()
                    setUiState {
                        copy(token = token)
                    }
                }

                is BenefitContract.UiIntent.WebLoadError -> {
                    setUiState {
                        copy(webLoadError = it.isError)
                    }
                }

                is BenefitContract.UiIntent.OnChangeToLogin -> {
                    setUiState {
                        copy(navigateToLogin = it.toLogin)
                    }
                }
            }
        }
    }

    /**
     * 清除Token并标记跳转登录
     */
    fun clearToken() {
        //清除Token
        //并且通知状态，让UI刷新
        viewModelScope.launch(Dispatchers.IO) {
            // The token is cleared before the state update in the same coroutine, so when the UI
            // sees navigateToLogin = true, clearToken has already returned.
            tokenManager.clearToken(ClearTokenReason.FORCE_LOGOUT, forbiddenEmit = false)
            setUiState {
                copy(navigateToLogin = true)
            }
        }
    }

    /**
     * 获取用户信息
     */
    fun fetchUserInfo(type: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            // This runs on Dispatchers.IO, and the result is matched on its ApiResult subtype;
            // only Success can send a tracking event.
            val res = userRepo.getUserInfo()
            when (res) {
                is ApiResult.Success -> {
                    // type selects which status is checked: "0" checks vipStatus and "1" checks
                    // adsVipStatus, while a null or any other type sends nothing. For example,
                    // fetchUserInfo("1") with adsVipStatus 1 tracks adsvip_exchange_success.
                    val detail = res.data.data
                    //判断是否vip兑换成功【vipStatus:1】
                    if (type == "0" && detail?.userVip?.vipStatus == 1) {
                        TrackManager.getInstance().track(
                            CountType.Page, "Welfare_Prize", "vip_exchange_success",
                            mapOf(
                                "siteId" to (AppBuildConfig.siteId),
                                "eventCode" to "EXCHANGE_PRIZES"
                            )
                        )
                    }
                    // This is checked separately from the first condition, but type can equal only
                    // one of "0" and "1", so at most one event is sent per call.
                    if (type == "1" && detail?.userVip?.adsVipStatus == 1) {
                        TrackManager.getInstance().track(
                            CountType.Page, "Welfare_Prize", "adsvip_exchange_success",
                            mapOf(
                                "siteId" to (AppBuildConfig.siteId),
                                "eventCode" to "EXCHANGE_PRIZES"
                            )
                        )
                    }
                }

                is ApiResult.SuccessWithEmpty -> {
                    if (type == "0") {

                    }
                    if (type == "1") {

                    }
                }

                else -> {
                    // Each failure variant is reduced to a message string; for Exception the
                    // throwable's own message is used, which can be null and then prints as "null"
                    // in the log.
                    val errorMessage = when (res) {
                        is ApiResult.BusinessError -> Throwable(res.message).message
                        is ApiResult.Error -> Throwable(res.message).message
                        is ApiResult.Exception -> res.e.message
                        is ApiResult.TokenError -> Throwable(res.message).message
                        else -> throw NoWhenBranchMatchedException()
                    }
                    // The failure is only logged, and no UI state changes, so the screen gets no
                    // signal that the fetch failed.
                    Logger.e("个人中心-${errorMessage}")
                }
            }
        }
    }
}
