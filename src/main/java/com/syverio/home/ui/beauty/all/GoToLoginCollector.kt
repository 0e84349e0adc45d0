/*
 * Turns the screen's UiEffect stream into navigation. Each GoToLogin emitted opens the login flow
 * with Main as both its source and its destination. UiEffect has GoToLogin as its only subtype, so
 * the when covers every case.
 */
package com.syverio.home.ui.beauty.all

import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.syverio.runtime.nav.JumpLoginDst
import com.syverio.runtime.nav.JumpLoginSrc
import kotlinx.coroutines.flow.FlowCollector

internal class GoToLoginCollector(private val appExternalNavigator: IAppExternalNavigator) : FlowCollector<BeautyAllContentContract.UiEffect> {
    override suspend fun emit(value: BeautyAllContentContract.UiEffect) {
        when (value) {
            is BeautyAllContentContract.UiEffect.GoToLogin -> {
                appExternalNavigator.navigateToLogin(JumpLoginConfig(JumpLoginSrc.Main, JumpLoginDst.Main, true))
            }
        }
    }
}
