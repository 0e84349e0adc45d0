/*
 * Collects UI effects from the collection detail contract and opens the login screen when a
 * GoToLogin effect arrives.
 */
package com.syverio.hot.ui.collection_detail

import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.flow.FlowCollector

class GoToLoginCollector(
    private val appExternalNavigator: IAppExternalNavigator
): FlowCollector<VideoCollectionDetailContract.UiEffect> {
     override suspend fun emit(value: VideoCollectionDetailContract.UiEffect) {
        // Only GoToLogin has a branch, so any other effect falls through and does nothing.
        when(value) {
            is VideoCollectionDetailContract.UiEffect.GoToLogin -> {
                // The config passes Main as both source and destination, plus a true flag.
                appExternalNavigator.navigateToLogin(JumpLoginConfig(
                    JumpLoginSrc.Main, JumpLoginDst.Main, true
                ))
            }
        }
    }
}
