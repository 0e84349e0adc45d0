/*
 * Fetches the user profile and maps each ApiResult case onto login state, the VIP flag and error
 * handling. Every error case is turned into a Throwable and logged; only a message containing 禁用
 * also clears the login state and shows a toast.
 */
package com.syverio.profile.ui.mine

import androidx.lifecycle.viewModelScope
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.network.apiresult.ApiResult
import kotlinx.coroutines.launch

internal suspend fun MineVM.fetchUserInfoRequest() {
    when (val result = userRepo.getUserInfo()) {
        is ApiResult.Success -> {
            val userInfo = result.data.data

            // 状态为 common 时视为已登录
            val isLogin = userInfo?.status == "common"

            // 更新用户信息
            setUiState {
                copy(
                    isLogin = isLogin,
                    userInfo = userInfo
                )
            }

            // VIP is true only when adsVipStatus equals 1, so a null userInfo or userVip gives
            // false; the same value is both emitted and saved.
            sendUiEffect { MineContract.UiEffect.OnVipState(userInfo?.userVip?.adsVipStatus == 1) }
            storageRepo.saveVipState(userInfo?.userVip?.adsVipStatus == 1)
        }

        is ApiResult.SuccessWithEmpty -> {
            setUiState { copy(isLogin = false, userInfo = null) }
            sendUiEffect { MineContract.UiEffect.OnVipState(false) }
            storageRepo.saveVipState(false)
        }

        is ApiResult.Error -> handleNetworkError(Throwable(result.message))
        is ApiResult.TokenError -> handleNetworkError(Throwable(result.message))
        is ApiResult.BusinessError -> handleNetworkError(Throwable(result.message))
        is ApiResult.Exception -> handleNetworkError(result.e)
    }
}

// 请求失败时记录日志，账号被禁用时提示用户
private fun MineVM.handleNetworkError(e: Throwable) {
    Logger.e("个人中心-${e.message}")
    if (e.message?.contains("禁用") == true) {
        // This helper is not a suspend function, so the state reset is launched on viewModelScope,
        // and the toast does not wait for it.
        viewModelScope.launch {
            setUiState { copy(isLogin = false, userInfo = null) }
        }
        AppToaster.showShort("该账号已被禁用")
    }
}
