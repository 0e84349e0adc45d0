/*
 * Emits one pair read from storage: VIP state first, then whether ads are allowed, in the order
 * VipStateCollector destructures.
 */
package com.syverio.main.postdetail

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Pair<Boolean, Boolean>>.emitVipState(viewModel: PostDetailVM) {
    emit(
        Pair(
            first = viewModel.storageRepository.getVipState(),
            second = viewModel.storageRepository.isAllowAd()
        )
    )
}
