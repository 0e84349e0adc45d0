/*
 * State reducer that sets teenagerMode to the opposite of the value read from vm.uiStateFlow when
 * invoked, so true becomes false.
 */
package com.syverio.profile.ui.teenager

class ToggleTeenagerModeState(private val vm: TeenagerStep3Vm) :
    (TeenagerStep3Contract.UiState) -> TeenagerStep3Contract.UiState {
    override fun invoke(state: TeenagerStep3Contract.UiState) =
        state.copy(teenagerMode = !vm.uiStateFlow.value.teenagerMode)
}
