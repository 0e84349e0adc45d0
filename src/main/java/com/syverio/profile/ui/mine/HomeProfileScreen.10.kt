package com.syverio.profile.ui.mine

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.tooling.preview.Preview
import com.syverio.ad.BannerAdState
import com.syverio.design.utils.CountDownState
import com.syverio.model.auth.UserDetail
import com.syverio.model.request.PayChannel
import com.syverio.model.user.VipProductResp

@Composable
private fun VipBottomSheetContentPreView() {
    VipBottomSheetContent(
        productList = (0..2).map { 
            // Three identical entries plus one with popular = 1, four in all, so the sheet gets
            // both plain and popular products to lay out.
            VipProductResp(name = "7天免费阅读")
        }.toMutableList().apply { add(VipProductResp(name = "3天免费阅读", popular = 1)) },
        showRetainTip = true,
        onCancel = {},
        onSubscribe = {},
        onUpdateProduct = {},
        onRetainNotify = {},
        onDismiss = {}
    )
}

@Composable
private fun ChannelBottomSheetContentPreView() {
    ChannelBottomSheetContent(
        list = PayChannel.entries,
        currentChannel = PayChannel.aliPay,
        product = VipProductResp(),
        onChannelChange = {},
        onSubscribe = {},
        onDismiss = {}
    )
}

@Composable
private fun VipCardPreView() {
    // Shows the card logged in and already initialised.
    VipCard(
        detail = UserDetail("1"),
        isLogin = true,
        hasInit = true,
        onProductChange = {_,_ -> },
        onHistoryClick = {},
        onSubClick = {}
    )
}

@Preview
@Composable
private fun AgreePrivacyDialogPreview(){
    AgreePrivacyDialog(
        onAgreeAction = { },
        onLinkClick = { },
        onDisagreeAction = { },
    )
}

// Readers for the state holders collected by HomeProfileScreen.
internal fun State<MineContract.UiState>.getHomeUiState() = this.value
/**
 * Reading value here subscribes the calling composable, so it recomposes when this state changes.
 */
internal fun State<List<VipProductResp>>.vipProductList() = this.value
internal fun State<List<PayChannel>>.payChannels() = this.value
/**
 * Private, so only code in this file can use these readers.
 */
private fun State<Int>.retainSeconds() = this.value
private fun State<CountDownState>.countDownState() = this.value
private fun State<BannerAdState>.bannerAdState() = this.value
