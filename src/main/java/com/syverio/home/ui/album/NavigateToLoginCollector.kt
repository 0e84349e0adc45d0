/*
 * Collects album UI effects and turns a GoToLogin effect into navigation to the login screen, with
 * main as both source and destination.
 */
package com.syverio.home.ui.album

import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.flow.FlowCollector

internal class NavigateToLoginCollector(
    private val externalNavigator: IAppExternalNavigator,
) : FlowCollector<KocAlbumContract.UiEffect> {
    override suspend fun emit(value: KocAlbumContract.UiEffect) {
        // Effects other than GoToLogin match no branch and do nothing.
        when (value) {
            is KocAlbumContract.UiEffect.GoToLogin -> {
                // Flow collection calls emit one value at a time, so effects are handled in the
                // order they are emitted.
                externalNavigator.navigateToLogin(
                    JumpLoginConfig(
                        JumpLoginSrc.Main,
                        JumpLoginDst.Main,
                        true
                    )
                )
            }

        }
    }
}
