/*
 * Writes a given VIP product list straight into MineVM's _vipProducts value, replacing any list it
 * held.
 */
package com.syverio.profile.ui.mine

import com.syverio.model.user.VipProductResp

/**
 * MineVipProductsSetter：把收到的 VIP 商品列表写入 vm._vipProducts。
 */
class MineVipProductsSetter(private val vm: MineVM) {

    fun setVipProducts(list: List<VipProductResp>) {
        vm._vipProducts.value = list
    }
}
