/*
 * Concrete delegate letting the caller choose state, intent and effect types.
 */
package com.syverio.arch.mvi.delegate

class MVIVMDelegateImpl<State : IUiState, Intent : IUiIntent, Effect : IUiEffect>(private val initialState: State) :
    MVIVMDelegateAbstractImpl<State, Intent, Effect>(initialState)
