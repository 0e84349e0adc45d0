/*
 * Fetches the current user from userRepo on the IO dispatcher and acts on the result, both to
 * check a payment result and to refresh the profile. subscribePayResult keeps its coroutine in
 * payResultJob and calls stopSubscribePayResult before launching, so the field points only at the
 * latest job; fetchUserInfo's job is not kept anywhere. fetchUserInfo writes the device id, VIP
 * flag and both certificates to storageRepo. It calls executeDeviceRegister when the response has
 * no device id or fails with code 10226.
 */
package com.syverio.profile.ui.mine

import androidx.lifecycle.viewModelScope

import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.businessui.tts.FirstLevel
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.common.util.logD
import com.syverio.data.localrepo.DataStoreKeys
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.AuthRepository
import com.syverio.data.repo.UserRepository
import com.syverio.model.global.IGlobalConfigManager
import com.syverio.model.request.PayChannel
import com.syverio.model.request.ProductReq
import com.syverio.model.user.VipProductResp
import com.syverio.model.user.isRetainProduct
import com.syverio.network.apiresult.suspendOnFailure
import com.syverio.network.apiresult.suspendOnSuccess
import com.syverio.profile.ui.pay.PaymentUseCase

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

// Other versions of ProfileV3Vm's fetchUserInfo and subscribePayResult, kept outside their class:
// ProfileV3Vm.kt holds the built ones. Left out of the build.

    /**
     * 订阅支付结果，获取最新vip信息
     */
    fun subscribePayResult() {
        // 如果已有任务在运行，先取消
        stopSubscribePayResult()
        // Each call sends a single getUserInfo request and nothing here repeats it, so checking
        // again means calling subscribePayResult again.
        payResultJob = viewModelScope.launch(Dispatchers.IO) {
            userRepo.getUserInfo().suspendOnSuccess {
                // A null vip counts as not VIP, since comparing null with true gives false.
                if (data.vip?.isVip == true) {
                    Logger.e("停止轮询", tag = "mine-支付结果轮询-成功")
                    stopSubscribePayResult()
                } else {
                    Logger.e("mine-支付结果轮询-未完成")
                }
            }.suspendOnFailure {
                // 失败直接退出
                stopSubscribePayResult()
            }
        }
    }

    /**
     * 获取用户信息
     */
    fun fetchUserInfo() {
        // The job is not stored, so repeated calls can run overlapping requests that each write
        // the same storage keys.
        viewModelScope.launch(Dispatchers.IO) {
            userRepo.getUserInfo().suspendOnSuccess {
                // An empty string is treated like a missing id and leads to device registration
                // instead of being stored.
                if (!data.deviceId.isNullOrEmpty()) {
                    Logger.e("账号状态ok,老设备deviceId:${data.deviceId}", tag = "mine-账户")
                    storageRepo.setString(
                        DataStoreKeys.DEVICE_ID,
                        data.deviceId
                    )
                    // The VIP flag is cached only when a device id exists and vip is non-null;
                    // otherwise any earlier cached value stays as it is.
                    data.vip?.let {
                        storageRepo.setIntCache(DataStoreKeys.USER_IS_VIP, it.isVip)
                    }
                } else {
                    Logger.e("账号状态ok,无老设备deviceId,准备埋新的", tag = "mine-账户")
                    // The certificates below are still saved after this call, whichever branch
                    // ran.
                    executeDeviceRegister()
                }

                // 保存用户私有证书
                storageRepo.setString(
                    DataStoreKeys.USER_PRIVATE_KEY,
                    data.certificatePrivate
                )
                // 保存用户公共证书
                storageRepo.setString(
                    DataStoreKeys.USER_PUBLIC_KEY,
                    data.certificatePublic
                )
            }.suspendOnFailure {
                // Any other failure code is dropped with no log, storage change or retry.
                if (errorResponse.code == 10226) {
                    Logger.e("账号状态异常,无老设备deviceId,准备埋新的", tag = "mine-账户")
                    executeDeviceRegister()
                }
            }
        }
    }
