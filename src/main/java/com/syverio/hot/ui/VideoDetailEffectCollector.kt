/*
 * Collects one-off video detail UI effects from a flow and turns each into an action. A missing
 * feedback selection shows a short toast, and a login request opens the login screen through the
 * external navigator.
 */
package com.syverio.hot.ui

import com.syverio.common.util.AppToaster
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.flow.FlowCollector

internal class VideoDetailEffectCollector(
    private val appExternalNavigator: IAppExternalNavigator
) : FlowCollector<VideoDetailContract.UiEffect> {
    override suspend fun emit(value: VideoDetailContract.UiEffect) {
        when (value) {
            is VideoDetailContract.UiEffect.OnFeedbackOptionEmpty ->
                AppToaster.showShort("请选择反馈项")
            VideoDetailContract.UiEffect.GoToLogin -> {
                // The config uses Main as both source and destination and passes true as its third
                // argument.
                val config = JumpLoginConfig(
                    JumpLoginSrc.Main,
                    JumpLoginDst.Main,
                    true
                )
                appExternalNavigator.navigateToLogin(config)
            }
        }
    }
}
