/*
 * Turns each global config response, together with the current user and the nav args, into the
 * short reader's starting UI state, and then starts loading content. On each emit it reads the
 * user and checks whether a new-user award is active by comparing a server-corrected clock with
 * the gift VIP expiry. It takes the unlock type and the enabled pay channels from the payment
 * config. A blank book id marks the page Failed and stops there; otherwise it fills the state and
 * then calls fetchFirstBookData and loadNextPage.
 */
package com.syverio.main.shortReader

import com.syverio.ad.AdHelper
import com.syverio.common.util.AppToaster
import com.syverio.common.util.convertToTimestamp
import com.syverio.common.util.loggerE
import com.syverio.main.reader.short_.ShortReaderNavArgs
import com.syverio.model.auth.isCurrentUserBindPhone
import com.syverio.model.common.GlobalConfigResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.UnlockType
import com.syverio.model.request.PayChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class ShortReaderInitDataCollector(private val vm: ShortReaderVM,private val scope: CoroutineScope, private val navArgs: ShortReaderNavArgs) :
    FlowCollector<GlobalConfigResp?> {

    override suspend fun emit(resp: GlobalConfigResp?) {
        val user = vm.localRepo.getCurrentUser()
        // A missing user or expiry gives an empty string, which skips the award check below.
        val giftVipExpiredTime = user?.giftVipExpiredTime ?: ""
        val newUserAwardEffectiveState = user?.newUserAwardEffectiveState ?: 0
        var isNewUserAward = false
        // Local clock shifted by the offset between the stored local and server times
        val curTimestamp =
            System.currentTimeMillis() - vm.localStorageRepository.getLocalTime() + vm.localStorageRepository.getServerTime()
        if (giftVipExpiredTime.isNotBlank()) {
            try {
                val giftVipExpiredTimestamp = giftVipExpiredTime.convertToTimestamp()
                // The award is active only when the state flag is exactly 1 and the corrected
                // clock is still before the expiry timestamp.
                if (newUserAwardEffectiveState == 1 && curTimestamp < giftVipExpiredTimestamp) {
                    isNewUserAward = true
                    vm.setUiState {
                        copy()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                scope.loggerE("短片阅读器-新用户权益判断出错 msg=${e.message}")
            }
        }
        val isBindPhone = user.isCurrentUserBindPhone()
        val paymentConf = resp?.payConf
        // Only payType 1 selects Ad unlock; a null config or any other value falls back to Pay.
        val unlockType = when (paymentConf?.payType) {
            1 -> UnlockType.Ad
            else -> UnlockType.Pay
        }
        // aliPay is kept only when its enable flag equals 1; every other channel is judged by the
        // WeChat config's flag.
        val payChannelList = PayChannel.entries.filter {
            when (it) {
                PayChannel.aliPay -> 1 == paymentConf?.confParams?.aliPayConf?.enable
                else -> 1 == paymentConf?.confParams?.wechatPayConf?.enable
            }
        }

        // A blank book id ends setup with the Failed state, so neither fetch below is started.
        if (navArgs.bookId.isBlank()) {
            AppToaster.showShort("无法获取书籍信息")
            vm.setUiState {
                copy(isLogin = isBindPhone, showNewUserAward = isNewUserAward, loadState = PageLoadState.Failed)
            }
            return
        }
        // Only when the ad helper is in debug mode is Ad unlock forced, whatever the payment
        // config says; with no enabled channel, wechatPay is the default.
        vm.setUiState {
            copy(
                bookId = navArgs.bookId,
                userId = user?.id ?: "",
                loadState = PageLoadState.Loading,
                promoterUserId = navArgs.promoterUserId,
                passwordCode = navArgs.passwordCode,
                showNewUserAward = isNewUserAward,
                isLogin = isBindPhone,
                unlockType = if (AdHelper.getInstance().debug) UnlockType.Ad else unlockType,
                ablePayChannel = payChannelList,
                payChannel = payChannelList.firstOrNull() ?: PayChannel.wechatPay
            )
        }
        // The fetches run only after the Loading state carrying bookId has been set.
        vm.fetchFirstBookData()
        vm.loadNextPage()
    }
}
