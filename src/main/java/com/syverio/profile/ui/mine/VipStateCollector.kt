/*
 * Applies each pair it receives to the view model's UI state as isVip and isAllowAd.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.FlowCollector

internal class VipStateCollector(
    private val vm: MineVM
) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        // The order matches emitVipState: first is the VIP state, second is ad permission.
        val (vip, allowAd) = value
        vm.setUiState { copy(isVip = vip, isAllowAd = allowAd) }
    }
}
