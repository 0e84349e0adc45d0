package com.syverio.arch.mvi.delegate

/**
 * 适用于无需要UiState的代理类
 * @param initialState EmptyUiState为占位符
 */
class MVIVMDelegateIntentEffectImpl<Intent : IUiIntent, Effect : IUiEffect>(private val initialState: IUiState = EmptyUiState) :
    MVIVMDelegateAbstractImpl<IUiState, Intent, Effect>(initialState)
