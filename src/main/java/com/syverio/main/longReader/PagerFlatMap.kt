package com.syverio.main.longReader

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Forwards the pager flow for each upstream value into the downstream collector.
private class PagerFlatMap(private val vm: LongReaderVM) {
    /**
     * Returns only after the pager flow for this value completes, so the next value waits.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>, value: String) {
        collector.emitAll(vm.getPagerFlow(value))
    }
}
