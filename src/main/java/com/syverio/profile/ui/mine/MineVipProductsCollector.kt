/*
 * Fetches VIP products through MineVM and emits them into the flow collector that the extension is
 * called on.
 */
package com.syverio.profile.ui.mine

import com.syverio.model.user.VipProductResp
import kotlinx.coroutines.flow.FlowCollector

/**
 * MineVipProductsCollector：拉取 VIP 商品列表并发射到流中。
 */
class MineVipProductsCollector(private val vm: MineVM) {

    suspend fun FlowCollector<List<VipProductResp>>.collectVipProducts() {
        val data = vm.fetchVipProducts()
        emit(data)                      // 把结果推入流
    }
}
