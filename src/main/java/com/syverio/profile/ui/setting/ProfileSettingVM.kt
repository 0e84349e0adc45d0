/*
 * Turns settings-screen intents into account actions (deleting the account or signing out) and
 * loads the user profile into UI state. Both account actions clear the stored token and admin
 * flag, then register the device again through executeDeviceRegister. That function's completion
 * callback sends the matching success effect. Account deletion reaches this local cleanup only
 * after the server call succeeds. fetchUserInfo runs on its own and writes only the userInfo field
 * of the state.
 */
package com.syverio.profile.ui.setting

import androidx.lifecycle.viewModelScope

import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.AuthRepository
import com.syverio.data.repo.UserRepository
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.token.ClearTokenReason
import com.syverio.network.apiresult.ApiResult
import com.syverio.profile.ui.setting.ProfileSettingContract.UiEffect
import com.syverio.profile.ui.setting.ProfileSettingContract.UiIntent
import com.syverio.profile.ui.setting.ProfileSettingContract.UiState

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The delegate, built with a default UiState, supplies setUiState, sendUiEffect and
 * subscribeVMUiIntent.
 */
class ProfileSettingVM @Inject constructor(
    private val userRepo: UserRepository,
    private val authRepo: AuthRepository,
    private val localProfileRepo: LocalProfileRepository,
    private val storageRepo: LocalStorageRepository,
) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(UiState()) {

    init {
        // Handlers are registered once at construction, and each intent starts its own coroutine,
        // so this code does not serialize repeated intents.
        subscribeVMUiIntent {
            when (it) {
                UiIntent.LogOff -> {
                    viewModelScope.launch(Dispatchers.IO) {
                        // If deleteUser fails, only a toast is shown, and the local token and
                        // admin flag stay as they were.
                        flowRequestAndCollect(request = {
                            userRepo.deleteUser()
                        }, onSuccess = {
                            viewModelScope.launch {
                                // The deleted account's token is cleared before the device is
                                // registered again, so registration runs without it.
                                localProfileRepo.clearToken(ClearTokenReason.USER_LOGOUT,
                                    clearUserId = true)
                                // The admin flag is reset together with the token so a later
                                // session does not inherit it.
                                storageRepo.setAdmin(false)
                                executeDeviceRegister {
                                    viewModelScope.launch {
                                        // The effect is sent only after device registration
                                        // succeeds; a registration error leaves the UI without any
                                        // success effect.
                                        sendUiEffect { UiEffect.OnLogOffSuccess }
                                    }
                                }
                            }

                        }, onError = {
                            AppToaster.showShort(it)
                        }
                        )
                    }


                }

                // Unlike LogOff, no server request is made here; signing out is local cleanup
                // followed by device registration.
                UiIntent.LogOut -> viewModelScope.launch {
                    localProfileRepo.clearToken(ClearTokenReason.USER_LOGOUT,
                        clearUserId = true)
                    storageRepo.setAdmin(false)
                    executeDeviceRegister {
                        // Both the toast and the effect depend on device registration succeeding.
                        AppToaster.showShort("退出成功")
                        viewModelScope.launch {
                            sendUiEffect { UiEffect.OnLogOutSuccess }
                        }
                    }

                }
            }
        }
    }

    /**
     * doOnEnd runs only from onSuccess; on error the message is toasted and the callback is
     * skipped, so callers are never told of the failure through it.
     */
    private fun executeDeviceRegister(doOnEnd: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            flowRequestAndCollect(request = {
                authRepo.deviceRegister()
            }, onSuccess = {
                it?.isNewUser?.let { isNewUser ->
                    if (isNewUser == 1) {
                        // Tracking happens only when isNewUser equals 1. A value of 0, or a null
                        // response or field, skips tracking, but doOnEnd still runs.
                        TrackManager.getInstance().track(
                            countType = CountType.Page,
                            pageCode = "login",
                            code = "login_result",
                            param =
                            mapOf(
                                "siteId" to AppBuildConfig.siteId,
                                "eventCode" to "FIRST_LOGIN",
                                "is_success" to true
                            )
                        )
                    }
                }
                doOnEnd()
            }, onError = {
                AppToaster.showShort(it)
            }
            )
        }
    }

    fun fetchUserInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val res = userRepo.getUserInfo()
            // Every failure branch only logs with a fixed prefix and leaves the previous userInfo
            // in place.
            when (res) {
                is ApiResult.BusinessError -> {
                    Throwable(res.message).let { Logger.e("个人中心-" + it.message) }
                }

                is ApiResult.Error -> {
                    Throwable(res.message).let { Logger.e("个人中心-" + it.message) }
                }

                is ApiResult.Exception -> {
                    res.e.let { Logger.e("个人中心-" + it.message) }
                }

                is ApiResult.Success -> {
                    // A success stores the nested data payload, which replaces any earlier
                    // profile.
                    res.data.data.let { setUiState { this.copy(userInfo = it) } }
                }

                is ApiResult.SuccessWithEmpty -> {
                    // An empty success clears userInfo to null instead of keeping the old value.
                    setUiState { this.copy(userInfo = null) }
                }

                is ApiResult.TokenError -> {
                    Throwable(res.message).let { Logger.e("个人中心-" + it.message) }
                }
            }
        }
    }
}
