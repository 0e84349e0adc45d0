/*
 * Declares the MVI state, intent and effect types for the teen mode screen, where
 * SwitchTeenagerMode is the only intent.
 */
package com.syverio.profile.ui.teenager

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

/**
 * teen mode contract
 */

class TeenagerContract {

    data class UiState(
        val isLoading: Boolean = false,
        val teenagerMode: Boolean = false
    ) : IUiState

    sealed  class UiIntent : IUiIntent {
        data object SwitchTeenagerMode : UiIntent()
    }

    /**
     * Has no subtypes, so this screen cannot emit any effect.
     */
    sealed class  UiEffect: IUiEffect

}
