/*
 * Wraps a string flow and forwards only values that are not blank; empty or whitespace-only
 * strings are dropped.
 */
package com.syverio.main.longReader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class NonBlankFlow(private val upstream: Flow<String>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect {
            if (!it.isBlank()) {
                collector.emit(it)
            }
        }
    }
}
