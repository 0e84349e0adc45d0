/*
 * Fetches the current user from userRepo and maps each ApiResult case onto the profile screen. A
 * success writes the login flag and user detail into the UI state, saves the VIP and admin flags
 * through storageRepo, then sends an OnVipState effect. An empty success follows the same path
 * with everything reset to logged out. Each failure case logs its message and, when that message
 * contains 禁用, launches cleanup that clears the token, drops the admin flag and reruns device
 * registration, then shows a toast.
 */
package com.syverio.profile.ui.mine

import androidx.lifecycle.viewModelScope
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.model.auth.UserDetail
import com.syverio.model.token.ClearTokenReason
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult
import kotlinx.coroutines.launch

/**
 * Suspends only on getUserInfo; the disabled-account cleanup is launched separately and never
 * awaited here.
 */
internal suspend fun ProfileV3Vm.fetchUserInfoLaunched() {
    val userInfoResult = userRepo.getUserInfo()

    when (userInfoResult) {
        is ApiResult.Success -> {
            @Suppress("UNCHECKED_CAST")
            val userDetail: UserDetail? = (userInfoResult.data as ApiResponse<UserDetail?>).data
            // Logged in only when status equals "common"; a null detail or any other status gives
            // false.
            val isLogin = userDetail?.status == "common"
            setUiState {
                copy(
                    isLogin = isLogin,
                    userInfo = userDetail,
                )
            }
            // VIP only when adsVipStatus is exactly 1; for example 0, 2 or a null userVip all give
            // false.
            val vipState = userDetail?.userVip?.adsVipStatus == 1
            storageRepo.saveVipState(vipState)
            val isAdmin = userDetail?.isAdmin == true
            storageRepo.setAdmin(isAdmin)
            // The same flag just saved is also pushed as a one-off effect.
            sendUiEffect { ProfileV3Contract.UiEffect.OnVipState(vipState) }
        }

        is ApiResult.SuccessWithEmpty -> {
            // An empty body is handled as a logged-out user with no VIP or admin rights.
            setUiState {
                copy(
                    isLogin = false,
                    userInfo = null,
                )
            }
            storageRepo.saveVipState(false)
            storageRepo.setAdmin(false)
            sendUiEffect { ProfileV3Contract.UiEffect.OnVipState(false) }
        }

        is ApiResult.BusinessError -> {
            // Wrapping the message lets this branch share the Exception branch's handling; a null
            // message skips the disabled check.
            val throwable = Throwable(userInfoResult.message)
            Logger.e("个人中心-${throwable.message}")
            throwable.message?.let { msg ->
                if (msg.contains("禁用")) {
                    // Runs in its own viewModelScope coroutine, so the toast below can appear
                    // before the token is cleared.
                    viewModelScope.launch {
                        localRepo.clearToken(ClearTokenReason.FORCE_LOGOUT, clearUserId = true)
                        storageRepo.setAdmin(false)
                        executeDeviceRegister()
                    }
                    AppToaster.showShort("该账号已被禁用")
                }
            }
        }

        is ApiResult.Error -> {
            // Same handling as BusinessError.
            val throwable = Throwable(userInfoResult.message)
            Logger.e("个人中心-${throwable.message}")
            throwable.message?.let { msg ->
                if (msg.contains("禁用")) {
                    viewModelScope.launch {
                        localRepo.clearToken(ClearTokenReason.FORCE_LOGOUT, clearUserId = true)
                        storageRepo.setAdmin(false)
                        executeDeviceRegister()
                    }
                    AppToaster.showShort("该账号已被禁用")
                }
            }
        }

        is ApiResult.Exception -> {
            // The caught exception is used directly; its message may be null, which skips the
            // check.
            val throwable = userInfoResult.e
            Logger.e("个人中心-${throwable.message}")
            throwable.message?.let { msg ->
                if (msg.contains("禁用")) {
                    viewModelScope.launch {
                        localRepo.clearToken(ClearTokenReason.FORCE_LOGOUT, clearUserId = true)
                        storageRepo.setAdmin(false)
                        executeDeviceRegister()
                    }
                    AppToaster.showShort("该账号已被禁用")
                }
            }
        }

        is ApiResult.TokenError -> {
            // Same handling as BusinessError.
            val throwable = Throwable(userInfoResult.message)
            Logger.e("个人中心-${throwable.message}")
            throwable.message?.let { msg ->
                if (msg.contains("禁用")) {
                    viewModelScope.launch {
                        localRepo.clearToken(ClearTokenReason.FORCE_LOGOUT, clearUserId = true)
                        storageRepo.setAdmin(false)
                        executeDeviceRegister()
                    }
                    AppToaster.showShort("该账号已被禁用")
                }
            }
        }
    }
}
