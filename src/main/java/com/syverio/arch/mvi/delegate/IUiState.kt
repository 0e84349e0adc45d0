package com.syverio.arch.mvi.delegate

/**
 * 页面状态标记接口
 */
interface IUiState
