/*
 * Emits VIP products into the caller's collector, fetching them when the cached list is empty and
 * otherwise replaying the cache.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach

internal suspend fun MineVM.emitVipProducts(
    collector: FlowCollector<Result<ArrayList<ProductItem>>>,
    showLoading: Boolean = false
) {
    val cache = _vipProducts.value
    val flow = if (cache.isEmpty()) {
        // Each fetched result goes through onVipProductsFetched before it reaches the collector.
        fetchVipProducts().onEach { result ->
            onVipProductsFetched(result)
        }
    } else {
        showVipProducts(cache)
    }
    collector.emitAll(flow)
}
