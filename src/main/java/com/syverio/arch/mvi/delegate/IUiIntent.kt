package com.syverio.arch.mvi.delegate

/**
 * MVI 模式下的 [IUiIntent] 意图, ui 层会触发 意图
 *
 * 数据层面则会获取处理意图后的数据
 */
interface IUiIntent
