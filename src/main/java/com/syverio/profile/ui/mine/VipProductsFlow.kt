/*
 * Emits VIP products once, from the cached StateFlow when it is non-empty, otherwise from a
 * request.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach

// 缓存为空时才拉网并写回缓存，否则直接用 StateFlow 缓存。
context(vm: ProfileV3Vm)
private suspend fun FlowCollector<Result<List<VipProduct>>>.emitVipProducts(
    trigger: Boolean,
) {
    val cached = vm._vipProducts.value
    if (cached.isEmpty()) {
        // Only a success is cached; a failure is emitted but leaves the cache empty, so the next
        // call requests again.
        flow { emit(vm.requestVipProducts()) }
            .onEach { result -> result.onSuccess { vm._vipProducts.value = it } }
            .let { emitAll(it) }
    } else {
        flow { emit(Result.success(cached)) }.let { emitAll(it) }
    }
}
