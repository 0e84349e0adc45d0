/*
 * Receives a (vip, allowAd) pair and writes both flags into the UI state in a single update, so
 * the two change together.
 */
package com.syverio.hot.ui

import kotlinx.coroutines.flow.FlowCollector

internal class VipAdStateCollector(
    private val vm: VideoDetailVm
) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        val (vip, allowAd) = value
        vm.setUiState {
            copy(isVip = vip, isAllowAd = allowAd)
        }
    }
}
