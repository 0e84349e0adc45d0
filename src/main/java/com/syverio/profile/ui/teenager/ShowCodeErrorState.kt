/*
 * State reducer that sets errorMsg to a fixed code-error message and keeps every other field.
 */
package com.syverio.profile.ui.teenager

object ShowCodeErrorState : (TeenagerStep3Contract.UiState) -> TeenagerStep3Contract.UiState {
    override fun invoke(state: TeenagerStep3Contract.UiState) =
        state.copy(errorMsg = "验证码错误")
}
