/*
 * Passes on only the step field of each collected UI state to the wrapped Int collector.
 */
package com.syverio.profile.ui.teenager

import kotlinx.coroutines.flow.FlowCollector

class StepMapCollector(private val collector: FlowCollector<Int>) :
    FlowCollector<TeenagerStep3Contract.UiState> {
    override suspend fun emit(value: TeenagerStep3Contract.UiState) {
        collector.emit(value.step)
    }
}
