/*
 * Emits one pair read from storage: the VIP state first, then whether ads are allowed.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun MineVM.emitVipState(collector: FlowCollector<Pair<Boolean, Boolean>>) {
    collector.emit(storageRepo.getVipState() to storageRepo.isAllowAd())
}
