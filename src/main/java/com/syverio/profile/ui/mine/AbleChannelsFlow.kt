/*
 * Builds the list of enabled pay channels from the global config and emits it once as a successful
 * Result.
 */
package com.syverio.profile.ui.mine

import com.syverio.model.common.GlobalConfigResp
import com.syverio.model.request.PayChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

internal suspend fun FlowCollector<Result<List<PayChannel>>>.emitAbleChannels(
    vm: ProfileV3Vm,
    resp: GlobalConfigResp?,
) {
    val payConf = resp?.payConf
    val ableChannels = PayChannel.entries.filter { channel ->
        when (channel) {
            // Only aliPay has its own flag; every other channel follows the wechat flag, so a null
            // config or flag drops the channel.
            PayChannel.aliPay -> payConf?.confParams?.aliPayConf?.enable == 1
            else -> payConf?.confParams?.wechatPayConf?.enable == 1
        }
    }
    flow { emit(Result.success(ableChannels)) }.let { emitAll(it) }
}
