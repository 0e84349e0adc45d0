package com.syverio.profile.ui.teenager

/**
 * Sets smsSent; all other fields keep their values.
 */
object SmsSentState : (TeenagerStep3Contract.UiState) -> TeenagerStep3Contract.UiState {
    override fun invoke(state: TeenagerStep3Contract.UiState) =
        state.copy(smsSent = true)
}
