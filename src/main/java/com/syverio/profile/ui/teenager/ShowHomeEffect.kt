/*
 * Factory passed to sendUiEffect that returns the NavigateToHome effect each time it is invoked.
 */
package com.syverio.profile.ui.teenager

object ShowHomeEffect : () -> TeenagerStep3Contract.UiEffect {
    override fun invoke() = TeenagerStep3Contract.UiEffect.NavigateToHome
}
