/*
 * Reacts to each step value: for step 2 it first clears the countdown fields, then it passes every
 * step to the view model to set the title.
 */
package com.syverio.profile.ui.teenager

import kotlinx.coroutines.flow.FlowCollector

internal class StepCollector(private val vm: TeenagerStep3Vm) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // The phone step starts without a running SMS countdown
        if (value == 2)
            vm.setUiState {
                copy(
                    countdown = 0,
                    isCountingDown = false
                )
            }
        vm.handleStepChange(value)
    }
}
