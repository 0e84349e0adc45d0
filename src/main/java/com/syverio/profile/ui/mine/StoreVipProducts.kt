/*
 * Replaces the view model's _vipProducts value with the given list.
 */
package com.syverio.profile.ui.mine

import com.syverio.model.user.VipProductResp

internal fun ProfileV3Vm.storeVipProducts(list: List<VipProductResp>) {
    _vipProducts.value = list
}
