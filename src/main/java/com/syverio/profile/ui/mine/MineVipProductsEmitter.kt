/*
 * Emits the product list given at construction, unchanged, into the receiving flow collector,
 * without fetching anything.
 */
package com.syverio.profile.ui.mine

import com.syverio.model.user.VipProductResp
import kotlinx.coroutines.flow.FlowCollector

/**
 * MineVipProductsEmitter：把当前已有的 VIP 商品列表直接发射到流中。
 */
class MineVipProductsEmitter(private val currentData: List<VipProductResp>) {

    suspend fun FlowCollector<List<VipProductResp>>.emitCurrent() {
        emit(currentData)
    }
}
