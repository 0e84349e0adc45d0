/*
 * Defines the MVI contract for a profile screen: the intents the UI sends, the effects sent back,
 * and one immutable state snapshot. Intents cover VIP product and payment channel choice, privacy
 * consent and sheet or dialog visibility. Effects report VIP status and payment outcomes. Every
 * state field is a val, so updates produce a new UiState copy.
 */
package com.syverio.profile.ui.mine

import com.blankj.utilcode.util.AppUtils
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.auth.UserDetail
import com.syverio.model.request.PayChannel
import com.syverio.model.user.VipProductResp

sealed class ProfileV3Contract {
    sealed class UiIntent : IUiIntent {
        data class OnVipProductClick(val product: VipProductResp) : UiIntent()
        data object OnPay : UiIntent()
        /**
         * byDialog defaults to false, so callers that omit it send false.
         */
        data class OnClickCheckBox(val byDialog: Boolean = false) : UiIntent()
        data class OnChannelSelected(val payChannel: PayChannel) : UiIntent()
        data object OnHeadImgLoadSuccess : UiIntent()
        data class ChangeShowAgreePrivacyDialog(val show: Boolean) : UiIntent()
        data class ChangeShowVipBottomSheet(val show: Boolean) : UiIntent()
        data class ChangeShowChannelBottomSheet(val show: Boolean) : UiIntent()
        data object OnCheckUnreadNotice : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        data class OnVipState(val isVip: Boolean) : UiEffect()
        data object GlobalShowVip : UiEffect()
        data object OnPaySuccess : UiEffect()
        data object OnRetainChannelClose : UiEffect()
    }

    /**
     * appName and appVersion defaults call AppUtils whenever a UiState is constructed without
     * them, while copy() keeps the existing values. payChannel starts as wechatPay.
     */
    data class UiState(
        val appName: String = AppUtils.getAppName(),
        val appVersion: String = AppUtils.getAppVersionName(),
        val isLogin: Boolean = false,
        val userInfo: UserDetail? = null,
        val headImgLoadSuccess: Boolean = false,
        val showVipBottomSheet: Boolean = false,
        val product: VipProductResp = VipProductResp(),
        val showChannelBottomSheet: Boolean = false,
        val payChannel: PayChannel = PayChannel.wechatPay,
        val isAgreePrivacy: Boolean = false,
        val showAgreePrivacyDialog: Boolean = false,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false,
        val hasUnreadNotice: Boolean = false,
    ) : IUiState
}
