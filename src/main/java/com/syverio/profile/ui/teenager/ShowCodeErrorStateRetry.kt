/*
 * State reducer used by CloseModeErrorHandler for non-matching errors; it sets errorMsg to a fixed
 * code-error message.
 */
package com.syverio.profile.ui.teenager

object ShowCodeErrorStateRetry : (TeenagerStep3Contract.UiState) -> TeenagerStep3Contract.UiState {
    override fun invoke(state: TeenagerStep3Contract.UiState) =
        state.copy(errorMsg = "验证码错误")
}
