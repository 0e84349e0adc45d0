/*
 * Delegate with caller-chosen state and effect; intents stay plain IUiIntent.
 */
package com.syverio.arch.mvi.delegate

class MVIVMDelegateStateEffectImpl<State : IUiState, Effect : IUiEffect>(private val initialState: State) :
    MVIVMDelegateAbstractImpl<State, IUiIntent, Effect>(initialState)
