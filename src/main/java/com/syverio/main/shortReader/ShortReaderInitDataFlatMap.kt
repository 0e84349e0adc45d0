package com.syverio.main.shortReader

import com.syverio.model.common.GlobalConfigResp
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Sends the single response, which may be null, into this collector exactly once.
 */
suspend fun FlowCollector<GlobalConfigResp?>.emitInitDataFlow(resp: GlobalConfigResp?) {
    emitAll(flow { emit(resp) })
}
