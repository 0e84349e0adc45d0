/*
 * Holds one component state in a StateFlow that starts at Stateless; setComponentState is the only
 * writer.
 */
package com.syverio.arch.mvi.delegate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ComponentStateVMDelegateImpl : IComponentStateVMDelegate {
    private val _componentState = MutableStateFlow<ComponentState>(ComponentState.Stateless)
    override val componentState: StateFlow<ComponentState> = _componentState.asStateFlow()

    override fun setComponentState(state: ComponentState) {
        // Equal states are skipped here; StateFlow would also drop them, so subscribers never see
        // duplicates.
        if (state == _componentState.value) return
        _componentState.value = state
    }
}
