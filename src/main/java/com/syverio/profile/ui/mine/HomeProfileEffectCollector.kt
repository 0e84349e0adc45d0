/*
 * Collects the view model's one-shot UI effects and maps each effect kind to a side effect. A
 * completed payment dismisses the global dialog, closing the channel sheet resumes the retain
 * countdown, and a global VIP request reopens the VIP sheet through an intent. VIP status either
 * loads a banner ad or hides the ad slot. It only acts once it is passed to a collect call on the
 * effect flow, and emit runs once per effect.
 */
package com.syverio.profile.ui.mine

import android.content.Context
import androidx.compose.runtime.MutableState
import com.syverio.ad.AdHelper
import com.syverio.common.util.Logger
import com.syverio.design.dialog.AppDialogManager
import com.syverio.design.utils.CountDownManager
import com.syverio.runtime.count.IAppCountController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

class HomeProfileEffectCollector(
    // Context
    private val context: Context,
    // Domain 依赖
    private val vm: MineVM,
    private val scope: CoroutineScope,
    // 倒计时
    private val countDownController: IAppCountController,
    private val retainCountDownManager: CountDownManager,
    // 广告
    private val screenWidth: Int,
    // Compose MutableState
    private val showAdState: MutableState<Boolean>
) : FlowCollector<MineContract.UiEffect> {

    override suspend fun emit(effect: MineContract.UiEffect) {
        when (effect) {
            is MineContract.UiEffect.OnPaySuccess -> {
                AppDialogManager.dismiss()
            }

            is MineContract.UiEffect.OnRetainChannelClose -> {
                retainCountDownManager.resumeCountDown(
                    scope = scope,
                    countDownController = countDownController
                )
                Logger.e("个人中心-关闭支付渠道选择恢复挽留倒计时")
            }

            is MineContract.UiEffect.GlobalShowVip -> {
                handleIntent(vm, scope, MineContract.UiIntent.ChangeShowVipBottomSheet(true))
            }

            is MineContract.UiEffect.OnVipState -> {
                // Non-VIP users trigger a banner load, passing 5000, the screen width and an empty
                // callback, while VIP users get showAdState set to false.
                if (!effect.isVip) {
                    AdHelper.getInstance().loadBannerAdBook(context, 5000, screenWidth) {}
                } else {
                    showAdState.value = false
                }
            }
        }
    }
}
