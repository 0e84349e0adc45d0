package com.syverio.main.reader.short_

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.syverio.ad.AdHelper
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.design.utils.CountDownManager
import com.syverio.design.utils.CountDownState
import com.syverio.event.TrackManager
import com.syverio.main.shortReader.ShortReaderContract.UiIntent
import com.syverio.main.shortReader.ShortReaderContract.UiState
import com.syverio.main.shortReader.ShortReaderVM
import com.syverio.model.commontypes.CountType
import com.syverio.model.user.VipProductResp
import com.syverio.model.user.isRetainProduct
import com.syverio.runtime.count.IAppCountController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.CoroutineScope

fun gotoLink(
    navigator: IAppExternalNavigator,
    type: String
) {
    // Any other type is ignored without navigating.
    when (type) {
        "agreement" -> navigator.navigateToUserAgreement()
        "privacy" -> navigator.navigateToPrivacy()
        "vip" -> navigator.navigateToVipAgreement()
    }
}

private fun startCountDown(
    countController: IAppCountController,
    countDownManager: CountDownManager,
    scope: CoroutineScope,
) {
    // The UI countdown is seeded with retainRemainTime before the controller's own countdown is
    // started.
    countDownManager.start(scope, countController.retainRemainTime)
    countController.startRetainCountDown()
}

private fun pauseCountDown(
    countDownManager: CountDownManager,
    countController: IAppCountController
) {
    // The UI timer and the controller are always paused together so both stay in step.
    countDownManager.pause()
    countController.pauseRetainCountDown()
}

fun resumeCountDown(
    countDownManager: CountDownManager,
    scope: CoroutineScope,
    countController: IAppCountController
) {
    // Both are resumed together, mirroring pauseCountDown.
    countDownManager.resume(scope)
    countController.resumeRetainCountDown()
}

fun handleIntent(
    vm: ShortReaderVM,
    scope: CoroutineScope,
    intent: UiIntent
) {
    vm.sendUiIntent(scope) { intent }
}

fun onVipProductClick(
    appNavigator: IAppExternalNavigator,
    stateFlow: State<UiState>,
    vm: ShortReaderVM,
    scope: CoroutineScope,
    product: VipProductResp
) {
    // A logged-out user gets a toast and the login screen, and the product intent is not sent.
    if (!stateFlow.readUiState().isLogin) {
        AppToaster.showShort("请登录账号")
        appNavigator.navigateToLogin(
            JumpLoginConfig(
                JumpLoginSrc.ShortReader,
                JumpLoginDst.ShortReader,
                true,
            )
        )
        return
    }
    handleIntent(
        vm = vm,
        scope = scope,
        intent = UiIntent.OnVipProductClick(product)
    )
}

// Getter/setter for a remembered boolean state.
private fun readToggle12(holder: MutableState<Boolean>): Boolean {
    return holder.value
}

private fun writeToggle13(holder: MutableState<Boolean>, value: Boolean) {
    holder.value = value
}

// 优先关闭正在显示的挽留弹窗;否则在满足条件时展示挽留弹窗(必要时启动倒计时).返回是否已处理返回操作.
private fun tryShowRetainDialog(
    countController: IAppCountController,
    stateFlow: State<UiState>,
    vm: ShortReaderVM,
    scope: CoroutineScope,
    vipProductsFlow: State<List<VipProductResp>>,
    countDownFlow: State<CountDownState>,
    countDownManager: CountDownManager,
): Boolean {
    // A dialog already on screen is closed instead, and true is returned so the back action is
    // used up and no navigation happens.
    if (stateFlow.readUiState().showRetainDialog) {
        handleIntent(vm, scope, UiIntent.ChangeShowRetainDialog(false))
        return true
    }

    // 检测是否跨天（使用中判断）
    val isCrossDay = countController.isUsedCrossDay()
    Logger.e("短篇阅读器-挽留 使用中判断跨天=$isCrossDay")

    // 如果跨天，重置倒计时和刷新服务器时间
    if (isCrossDay) {
        // The reset runs before the show check, so a day change counts as permission to show even
        // when canShowRetainDialog is false.
        countController.resetRetainCountDown()
        countController.refreshServerTime()
        Logger.e("短篇阅读器-重置挽留计时和服务器时间")
    }

    // The first retain product is used; with none, the dialog is never shown and false is
    // returned.
    val product = vipProductsFlow.readVipProducts().firstOrNull {
        it.isRetainProduct()
    }
    if ((stateFlow.readUiState().canShowRetainDialog || isCrossDay) && product != null && countController.canRetain) {
        // 如果倒计时为 Idle，才开始倒计时
        if (countDownFlow.readCountDownState() is CountDownState.Idle) {
            startCountDown(
                countController = countController,
                countDownManager = countDownManager,
                scope = scope,
            )
        }
        handleIntent(vm, scope, UiIntent.ChangeShowRetainDialog(true))
        TrackManager.getInstance().track(
            CountType.Page,
            "short_novel_detail",
            "retain_window_show",
            mapOf(
                "bookId" to (stateFlow.readUiState().expandBook?.bookId ?: ""),
                "bookName" to (stateFlow.readUiState().expandBook?.title ?: ""),
                "promoterUserId" to stateFlow.readUiState().promoterUserId,
                "passwordCode" to stateFlow.readUiState().passwordCode,
            )
        )
        return true
    }
    return false
}

private fun navigateUpUnlessRetain(
    navigator: DestinationsNavigator,
    countController: IAppCountController,
    stateFlow: State<UiState>,
    vm: ShortReaderVM,
    scope: CoroutineScope,
    vipProductsFlow: State<List<VipProductResp>>,
    countDownFlow: State<CountDownState>,
    countDownManager: CountDownManager,
) {
    // Navigation up happens only when no retain dialog was closed or shown.
    if (!tryShowRetainDialog(countController, stateFlow, vm, scope, vipProductsFlow, countDownFlow, countDownManager)) {
        navigator.navigateUp()
    }
}

// Getters/setters for remembered boolean states.
fun readToggle22(holder: MutableState<Boolean>): Boolean {
    return holder.value
}

fun writeToggle23(holder: MutableState<Boolean>, value: Boolean) {
    holder.value = value
}

private fun readToggle25(holder: MutableState<Boolean>): Boolean {
    return holder.value
}

fun writeToggle26(holder: MutableState<Boolean>, value: Boolean) {
    holder.value = value
}

private fun readToggle29(holder: MutableState<Boolean>): Boolean {
    return holder.value
}

fun writeToggle30(holder: MutableState<Boolean>, value: Boolean) {
    holder.value = value
}

fun readToggle32(holder: MutableState<Boolean>): Boolean {
    return holder.value
}

fun writeToggle33(holder: MutableState<Boolean>, value: Boolean) {
    holder.value = value
}

private fun readToggle42(holder: MutableState<Boolean>): Boolean {
    return holder.value
}

fun writeToggle43(holder: MutableState<Boolean>, value: Boolean) {
    holder.value = value
}

private fun tryLoadRewardAd(
    context: Context,
    vm: ShortReaderVM,
    scope: CoroutineScope,
) {
    // The ad load is started before OnTryLoadAd is sent.
    AdHelper.getInstance().loadRewardVideoAdBySort(context, 5000L)
    handleIntent(vm, scope, UiIntent.OnTryLoadAd)
}
