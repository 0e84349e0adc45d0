/*
 * Reads the VIP state and then the ad permission from storage, and emits them once as a pair to
 * the given collector, such as VipAdStateCollector.
 */
package com.syverio.hot.ui

import kotlinx.coroutines.flow.FlowCollector

internal class VipAdStateEmitter(
    private val vm: VideoDetailVm
) {
    suspend fun emitTo(collector: FlowCollector<Pair<Boolean, Boolean>>) {
        collector.emit(
            vm.storageRepository.getVipState() to vm.storageRepository.isAllowAd()
        )
    }
}
