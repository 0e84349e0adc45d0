/*
 * State reducer that returns a copy of the UI state with only errorMsg replaced by the given
 * message.
 */
package com.syverio.profile.ui.teenager

class SetErrorMsgState(private val errorMsg: String) :
    (TeenagerStep3Contract.UiState) -> TeenagerStep3Contract.UiState {
    override fun invoke(state: TeenagerStep3Contract.UiState) =
        state.copy(errorMsg = errorMsg)
}
