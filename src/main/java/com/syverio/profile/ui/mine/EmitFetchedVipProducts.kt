/*
 * Fetches VIP products through the view model and emits the resulting list, which is empty on
 * failure.
 */
package com.syverio.profile.ui.mine

import com.syverio.model.user.VipProductResp
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<VipProductResp>>.emitFetchedVipProducts(vm: ProfileV3Vm) =
    emit(vm.fetchVipProducts())
