/*
 * Holds one list of VIP products and emits that same list once to each collector passed in.
 */
package com.syverio.main.shortReader

import com.syverio.model.user.VipProductResp
import kotlinx.coroutines.flow.FlowCollector

internal class VipProductsEmission(private val currentData: List<VipProductResp>) {
    suspend fun emitTo(collector: FlowCollector<List<VipProductResp>>) {
        collector.emit(currentData)
    }
}
