/*
 * Collects one-shot video collection UI effects and acts on each one. An empty feedback selection
 * shows a short toast, and a login request opens the login screen through the external navigator.
 */
package com.syverio.hot.collection

import com.syverio.common.util.AppToaster
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.flow.FlowCollector

internal class VideoCollectionEffectCollector(
    private val appExternalNavigator: IAppExternalNavigator
) : FlowCollector<VideoCollectionContract.UiEffect> {
    override suspend fun emit(value: VideoCollectionContract.UiEffect) {
        when (value) {
            is VideoCollectionContract.UiEffect.OnFeedbackOptionEmpty -> AppToaster.showShort("请选择反馈项")
            is VideoCollectionContract.UiEffect.GoToLogin -> appExternalNavigator.navigateToLogin(JumpLoginConfig(JumpLoginSrc.Main, JumpLoginDst.Main, true))
        }
    }
}
