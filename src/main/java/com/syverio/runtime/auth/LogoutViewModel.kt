/*
 * Handles logout: logout() calls the logout API, and the token is then cleared with a reason. The
 * token manager's clear events drive the UI effects. A user logout emits LogoutSuccess. Expired,
 * unauthorized or forced clears set a force-logout flag, re-register the device and emit
 * ForceLogout whether that request succeeds or fails. The flag blocks repeat handling until the UI
 * sends OnForceLogOutEnd.
 */
package com.syverio.runtime.auth

import androidx.lifecycle.viewModelScope
import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.data.repo.AuthRepository
import com.syverio.model.token.ClearTokenReason
import com.syverio.runtime.auth.LogoutContract.UiEffect
import com.syverio.runtime.auth.LogoutContract.UiIntent
import com.syverio.runtime.auth.LogoutContract.UiState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LogoutViewModel
@Inject
constructor(private val authRepo: AuthRepository, private val tokenManager: DataStoreTokenManager) : BaseRequestVM(), IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(UiState()) {

    init {
        subscribeIntents()

        // 监听Token清理事件，统一处理
        viewModelScope.launch {
            // LogoutSuccess is not sent from the API callbacks; it is sent only when the
            // USER_LOGOUT reason arrives here.
            tokenManager.tokenClearEvents.collect { reason ->
                Logger.d("收到令牌清除事件: $reason")
                when (reason) {
                    ClearTokenReason.USER_LOGOUT -> {
                        // 执行普通的登出回调
                        sendUiEffect { UiEffect.LogoutSuccess }
                    }

                    ClearTokenReason.TOKEN_EXPIRED, ClearTokenReason.UNAUTHORIZED, ClearTokenReason.FORCE_LOGOUT -> {
                        // While the flag is set, further forced clears are dropped, so several
                        // failing requests give one ForceLogout effect.
                        if (uiStateFlow.value.isInForceLogOut) {
                            return@collect
                        }
                        // The flag is set before the device request starts, so events that arrive
                        // during that request hit the guard above.
                        setUiState { copy(isInForceLogOut = true) }
                        // 强制登出：end的时候 一定要响应 onForceLogoutEnd
                        executeDeviceRegister { viewModelScope.launch { sendUiEffect { UiEffect.ForceLogout } } }
                    }
                }
            }
        }
    }

    // 消费意图
    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                // 强制下线弹窗 关闭
                is UiIntent.OnForceLogOutEnd -> {
                    // Clearing the flag turns force-logout handling back on; without this intent,
                    // every later forced clear would be ignored.
                    setUiState { copy(isInForceLogOut = false) }
                }
            }
        }
    }

    private fun onForceLogout() {
        viewModelScope.launch { tokenManager.clearToken(ClearTokenReason.FORCE_LOGOUT) }
    }

    /**
     * 调用登出接口
     */
    private suspend fun callLogoutApi(showDialogLoading: Boolean = true) {
        // If the request fails, the token is cleared with FORCE_LOGOUT, so the session still ends,
        // but by the force-logout path.
        flowRequestAndCollect(
            showDialogLoading = showDialogLoading,
            onSuccess = {
                // 成功了先本地清除数据
                viewModelScope.launch { tokenManager.clearToken(ClearTokenReason.USER_LOGOUT) }
            },
            onError = {
                // 登出接口失败时强制登出
                onForceLogout()
            },
            request = { authRepo.logout() },
        )
    }

    /**
     * 调用设备换绑
     */
    private fun executeDeviceRegister(doOnEnd: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // doOnEnd runs on success and on failure. On failure a toast is shown first.
            flowRequestAndCollect(
                onSuccess = { doOnEnd() },
                onError = {
                    AppToaster.showShort(it)
                    doOnEnd()
                },
                request = { authRepo.deviceRegister() },
            )
        }
    }

    // 登出的表现层
    fun logout() {
        // 在 IO 协程中发起登出请求
        viewModelScope.launch(Dispatchers.IO) {
            // 这里开启有菊花的loading
            callLogoutApi()
        }
    }
}
