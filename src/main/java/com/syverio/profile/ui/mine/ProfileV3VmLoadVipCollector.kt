/*
 * Takes the VIP and ad pair and writes both into the view model's UI state, first element as
 * isVip.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileV3VmLoadVipCollector(val vm: ProfileV3Vm) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(
        value: Pair<Boolean, Boolean>,
    ) {
        val (isVip, isAllowAd) = value
        vm.setUiState { copy(isAllowAd = isAllowAd, isVip = isVip) }
    }
}
