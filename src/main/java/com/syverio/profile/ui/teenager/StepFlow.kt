/*
 * Turns a flow of UI states into their step numbers by wrapping each downstream collector in a
 * StepMapCollector.
 */
package com.syverio.profile.ui.teenager

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StepFlow(private val upstream: Flow<TeenagerStep3Contract.UiState>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(StepMapCollector(collector))
    }
}
