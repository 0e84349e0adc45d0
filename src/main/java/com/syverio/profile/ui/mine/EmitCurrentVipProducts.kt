/*
 * Passes an already-held VIP product list unchanged to the collecting flow.
 */
package com.syverio.profile.ui.mine

import com.syverio.model.user.VipProductResp
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<List<VipProductResp>>.emitCurrentVipProducts(
    currentData: List<VipProductResp>
) = emit(currentData)
