/*
 * Delegate with caller-chosen state and intent; effects stay plain IUiEffect.
 */
package com.syverio.arch.mvi.delegate

class MVIVMDelegateStateIntentImpl<State : IUiState, Intent : IUiIntent>(private val initialState: State) :
    MVIVMDelegateAbstractImpl<State, Intent, IUiEffect>(initialState)
