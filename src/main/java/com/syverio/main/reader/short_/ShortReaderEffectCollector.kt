/*
 * Collects one-off short reader UI effects and matches each one by type. Depending on the effect,
 * it navigates, shows a toast, resumes the retain countdown or writes to the visibility flags
 * passed in. The caller owns those MutableState flags, so a write here hides the matching overlay
 * wherever the flag is read. Effect types not listed fall through to a no-op.
 */
package com.syverio.main.reader.short_

import androidx.compose.runtime.MutableState
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.design.utils.CountDownManager
import com.syverio.main.shortReader.ShortReaderContract
import com.syverio.runtime.count.IAppCountController
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each of these four setters only writes value into the given state; they differ just in which
 * flag their name refers to.
 */
private fun setEndInsertContentVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setPayInterceptContentVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setShowAdUnlockLoading(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun setAdInterceptTotalVisible(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal class ShortReaderEffectCollector(
    private val externalNavigator: IAppExternalNavigator,
    private val endInsertContentVisibleDelegate: MutableState<Boolean>,
    private val payInterceptContentVisibleDelegate: MutableState<Boolean>,
    private val retainCountDownManager: CountDownManager,
    private val scope: CoroutineScope,
    private val countDownController: IAppCountController,
    private val showAdUnlockLoadingDelegate: MutableState<Boolean>,
    private val adInterceptTotalVisibleDelegate: MutableState<Boolean>,
) : FlowCollector<ShortReaderContract.UiEffect> {
    /**
     * Runs on the collecting coroutine, so the state writes for successive effects happen in the
     * order the effects arrive.
     */
    override suspend fun emit(value: ShortReaderContract.UiEffect) {
        when (value) {
            is ShortReaderContract.UiEffect.GoToLogin -> {
                // With backToSaveState set, a sign-in returns to this reader.
                externalNavigator.navigateToLogin(
                    JumpLoginConfig(
                        srcType = JumpLoginSrc.Main,
                        dstType = JumpLoginDst.Main,
                        backToSaveState = true,
                    ),
                )
            }

            is ShortReaderContract.UiEffect.OnPaySuccess -> {
                setEndInsertContentVisible(endInsertContentVisibleDelegate, false)
                setPayInterceptContentVisible(payInterceptContentVisibleDelegate, false)
            }

            is ShortReaderContract.UiEffect.OnRetainChannelClose -> {
                // 关闭支付渠道选择恢复挽留倒计时
                resumeCountDown(retainCountDownManager, scope, countDownController)
                Logger.e("短篇阅读器-关闭支付渠道选择恢复挽留倒计时")
            }

            is ShortReaderContract.UiEffect.OnAdUnlockResult -> {
                // Only the failure case logs and toasts, and a successful result stays silent; the
                // two flags below are cleared in both cases.
                if (!value.result) {
                    Logger.e("短篇阅读器-广告解锁双端认证失败")
                    AppToaster.showShort("广告奖励失败，请稍后再试")
                }
                // 广告激励完成后(成功或双端认证失败)，隐藏广告解锁等待态蒙层和广告拦截全量组件
                setShowAdUnlockLoading(showAdUnlockLoadingDelegate, false)
                setAdInterceptTotalVisible(adInterceptTotalVisibleDelegate, false)
            }

            is ShortReaderContract.UiEffect.OnFeedbackOptionEmpty -> {
                // An empty feedback choice only produces a toast and changes no state.
                AppToaster.showShort("请选择反馈项")
            }

            // The screen handles the other effects itself.
            else -> Unit
        }
    }
}
