/*
 * Defines the intents, state and effects of this screen's MVI contract. UiIntent values carry user
 * actions in, such as picking a product, a pay channel or consent. UiState is the immutable
 * snapshot the screen renders, and UiEffect values carry events such as payment success out.
 */
package com.syverio.profile.ui.mine

import com.blankj.utilcode.util.AppUtils
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.auth.UserDetail
import com.syverio.model.request.PayChannel
import com.syverio.model.user.VipProductResp

sealed class MineContract {
    sealed class UiIntent : IUiIntent {

        data object OnHeadImgLoadSuccess : UiIntent()
        data class OnVipProductClick(val product: VipProductResp) : UiIntent()
        data object OnPay : UiIntent()
        data class ChangeShowVipBottomSheet(val show: Boolean) : UiIntent()
        data class ChangeShowChannelBottomSheet(val show: Boolean) : UiIntent()
        data class OnChannelSelected(val payChannel: PayChannel) : UiIntent()
        /**
         * byDialog defaults to false, so a plain checkbox tap can be sent without an argument.
         */
        data class OnClickCheckBox(val byDialog: Boolean = false) : UiIntent()
        data class ChangeShowAgreePrivacyDialog(val show: Boolean) : UiIntent()
    }

    /**
     * AppUtils is called for appName and appVersion each time a UiState is built without them,
     * while copy() keeps the current values; product starts as an empty VipProductResp and
     * payChannel as wechatPay.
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
        val paySuccess: Boolean = false,
    ) : IUiState

    sealed class UiEffect : IUiEffect {
        data object OnPaySuccess : UiEffect()
        data object OnRetainChannelClose : UiEffect()
        data object GlobalShowVip : UiEffect()
        data class OnVipState(val isVip: Boolean) : UiEffect()
    }
}
