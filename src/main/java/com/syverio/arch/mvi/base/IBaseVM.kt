package com.syverio.arch.mvi.base

/**
 * 所有 ViewModel 基类的标记接口
 */
interface IBaseVM
