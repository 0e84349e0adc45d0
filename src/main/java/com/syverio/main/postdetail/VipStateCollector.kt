/*
 * Takes each (isVip, isAllowAd) pair, as emitted by emitVipState, and writes both flags into the
 * UI state.
 */
package com.syverio.main.postdetail

import kotlinx.coroutines.flow.FlowCollector

internal class VipStateCollector(
    private val viewModel: PostDetailVM
) : FlowCollector<Pair<Boolean, Boolean>>{
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        val (isVip, isAllowAd) = value
        viewModel.setUiState {
            copy(
                isVip = isVip,
                isAllowAd = isAllowAd
            )
        }
    }
}
