package com.syverio.profile.ui.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LifecycleOwner
import com.syverio.common.util.Logger
import com.syverio.design.dialog.AppDialogManager
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.utils.CountDownManager
import com.syverio.design.utils.CountDownState
import com.syverio.designsys.text.AppText
import com.syverio.model.auth.isVip
import com.syverio.model.user.VipProductResp
import com.syverio.model.user.isRetainProduct
import com.syverio.runtime.count.IAppCountController
import kotlinx.coroutines.CoroutineScope

internal fun HomeProfileScreen_handleIntent(
    vm: MineVM,
    scope: CoroutineScope,
    intent: MineContract.UiIntent,
) {
    vm.sendUiIntent(scope) { intent }
}

private fun MutableState<Boolean>.setDialogShown(shown: Boolean) {
    value = shown
}

private fun MutableState<Boolean>.dialogShown(): Boolean = value

private fun CountDownManager.startCountDown(
    countDownController: IAppCountController,
    scope: CoroutineScope
) {
    // The local countdown starts from the controller's retainRemainTime, so the shown time and the
    // controller's time begin in step.
    start(scope, countDownController.retainRemainTime)
    countDownController.startRetainCountDown()
}

private fun CountDownManager.pauseCountDown(countDownController: IAppCountController) {
    pause()
    countDownController.pauseRetainCountDown()
}

internal fun CountDownManager.resumeCountDown(
    scope: CoroutineScope,
    countDownController: IAppCountController,
) {
    resume(scope)
    countDownController.resumeRetainCountDown()
}

internal fun tryShowRetainDialog(
    countDownController: IAppCountController,
    state: State<MineContract.UiState>,
    products: State<List<VipProductResp>>,
    retainCountDownManager: CountDownManager,
    vm: MineVM,
    scope: CoroutineScope,
    countDownStateDelegate: State<CountDownState>,
    remainingTimeDelegate: State<Int>
) {
    if (state.value.userInfo.isVip()) return

    // 检查是否跨天，如果跨天则重置挽留计时
    val isUsedCrossDay = countDownController.isUsedCrossDay()
    Logger.e("个人中心-挽留 使用中判断跨天=${isUsedCrossDay}")
    // The reset runs before canRetain is read below, and VIP users skip it because of the early
    // return above.
    if (isUsedCrossDay) {
        // 重置挽留倒计时
        countDownController.resetRetainCountDown()
        // 刷新服务器时间
        countDownController.refreshServerTime()
        Logger.e("个人中心-重置挽留计时和服务器时间")
    }

    val retainProduct =
        products.retainProducts().firstOrNull { it.isRetainProduct() }
    if (retainProduct != null && countDownController.canRetain) {
        AppDialogManager.show {
            // The check runs inside the dialog content, so the countdown starts only while the
            // state is still Idle; showing the dialog again does not restart it.
            if (countDownStateDelegate.countDownState() is CountDownState.Idle) {
                // 如果倒计时状态还没有 初始化，则显示时进行初始化操作
                retainCountDownManager.startCountDown(countDownController, scope)
            }
            RetainDialog(
                retainProduct,
                remainingTimeDelegate.remainingTime(),
                countDownStateDelegate.countDownState(),
                {
                    // The local countdown is disposed before the dialog is dismissed.
                    retainCountDownManager.dispose()
                    AppDialogManager.dismiss()
                },
                {
                    // Both the local and the controller countdowns are paused before the purchase
                    // intent is sent.
                    retainCountDownManager.pauseCountDown(countDownController)
                    HomeProfileScreen_handleIntent(
                        vm = vm,
                        scope = scope,
                        intent = MineContract.UiIntent.OnVipProductClick(retainProduct),
                    )
                }
            )
        }
    }
}

private fun DisposableEffectScope.lifecycleEffect(
    owner: LifecycleOwner,
    vm: MineVM,
): DisposableEffectResult {
    val observer = lifecycleObserver(vm)
    owner.lifecycle.addObserver(observer)
    // Removing the observer on dispose stops a re-run effect from adding a second observer to the
    // same lifecycle.
    return onDispose {
        owner.lifecycle.removeObserver(observer)
    }
}

@Composable
private fun ProfileItem(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole row width is clickable, and repeated taps are debounced.
    val clickModifier = modifier.fillMaxWidth().debounceClick { onClick() }
    Column(
        modifier = clickModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AppText(
                text = text,
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The weighted spacer pushes the arrow to the far end of the row.
            Spacer(modifier = Modifier.weight(1f))
            Image(
                painter = painterResource(com.syverio.businessui.R.drawable.ic_arrow_right_black),
                contentDescription = null,
            )
        }
        Spacer(modifier = Modifier.height(22.dp))
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFD6D6D6))
    }
}

private fun State<List<VipProductResp>>.retainProducts(): List<VipProductResp> {
    return value
}

private fun State<Int>.remainingTime(): Int {
    return value
}

private fun State<CountDownState>.countDownState(): CountDownState {
    return value
}
