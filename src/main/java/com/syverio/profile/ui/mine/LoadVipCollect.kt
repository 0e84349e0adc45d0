/*
 * Emits a single pair: stored VIP state first, ad permission second.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ProfileV3Vm.loadVipCollect(it: FlowCollector<Pair<Boolean, Boolean>>) {
    it.emit((storageRepo.getVipState() to storageRepo.isAllowAd()))
}
