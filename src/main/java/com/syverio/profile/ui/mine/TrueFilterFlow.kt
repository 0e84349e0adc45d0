/*
 * Wraps a Boolean flow so that collectors see only its true values; for example, false, true,
 * false yields a single true.
 */
package com.syverio.profile.ui.mine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TrueFilterFlow(
    private val source: Flow<Boolean>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(TrueFilterCollector(collector))
    }
}
