/*
 * Collects step-3 UI effects from a flow; a NavigateToHome effect calls navigateToMain on the
 * injected external navigator, and no other effect exists to handle.
 */
package com.syverio.profile.ui.teenager

import com.syverio.runtime.nav.IAppExternalNavigator

import kotlinx.coroutines.flow.FlowCollector

internal class NavigateToMainCollector<T>(private val appExternalNavigator: IAppExternalNavigator) : FlowCollector<TeenagerStep3Contract.UiEffect> {
    override suspend fun emit(effect: TeenagerStep3Contract.UiEffect) {
        when (effect) {
            is TeenagerStep3Contract.UiEffect.NavigateToHome -> {
                appExternalNavigator.navigateToMain()
            }
        }
    }
}
