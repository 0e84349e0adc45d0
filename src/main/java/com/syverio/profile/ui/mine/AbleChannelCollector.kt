/*
 * Sets the UI's pay channel to the first usable channel, or WeChat Pay when the list is empty,
 * then emits the list.
 */
package com.syverio.profile.ui.mine

import com.syverio.model.request.PayChannel
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<PayChannel>>.collectAbleChannels(
    vm: MineVM,
    ablePayChannel: List<PayChannel>
) {
    // 更新支付通道
    vm.setUiState {
        copy(
            payChannel = ablePayChannel.firstOrNull() ?: PayChannel.wechatPay
        )
    }
    emit(ablePayChannel)
}
