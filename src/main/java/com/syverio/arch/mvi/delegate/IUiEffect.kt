package com.syverio.arch.mvi.delegate

/**
 * MVI 模式下的 UI 副作用
 */
interface IUiEffect
