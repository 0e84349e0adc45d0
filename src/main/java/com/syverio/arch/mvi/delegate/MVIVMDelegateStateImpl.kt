package com.syverio.arch.mvi.delegate

/**
 * 适用于无需要[IUiIntent]和[IUiEffect]的代理类
 * 仅适用于ui绘制通知订阅
 */
class MVIVMDelegateStateImpl<State : IUiState>(private val initialState: State) :
    MVIVMDelegateAbstractImpl<State, IUiIntent, IUiEffect>(initialState)
