/*
 * Builds the list of pay channels the global config turns on and emits it into the caller's
 * collector as a single successful Result.
 */
package com.syverio.profile.ui.mine

import com.syverio.model.common.GlobalConfigResp
import com.syverio.model.request.PayChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun MineVM.emitAbleChannels(
    collector: FlowCollector<Result<List<PayChannel>>>,
    resp: GlobalConfigResp?
) {
    // A null resp or missing payConf makes every enable check fail, so an empty list is still
    // emitted as success rather than an error.
    val payConf = resp?.payConf
    // Keeps only the channels enabled in the pay config; every non-Alipay channel follows the WeChat setting
    collector.emitAll(
        ableChannels(
            buildList {
                // Channels are added in PayChannel.entries order, and enable must equal exactly 1;
                // for example, aliPay enable 1 with wechat enable 0 gives just aliPay.
                PayChannel.entries.forEach {
                    when (it) {
                        PayChannel.aliPay -> if (payConf?.confParams?.aliPayConf?.enable == 1) add(it)
                        else -> if (payConf?.confParams?.wechatPayConf?.enable == 1) add(
                            it
                        )
                    }
                }
            }
        )
    )
}

/**
 * 可用渠道列表包装为一次成功结果的流
 */
private fun ableChannels(channels: List<PayChannel>): Flow<Result<List<PayChannel>>> =
    flowOf(Result.success(channels))
