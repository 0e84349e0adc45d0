package com.syverio.design.progress

/**
 * ProgressType - 进度条类型
 */
sealed class ProgressType {
    /**
     * 线性进度条
     */
    data object Linear : ProgressType()

    /**
     * 环形进度条
     */
    data object Circular : ProgressType()

    /**
     * 不确定进度指示器
     */
    data object Indeterminate : ProgressType()

    /**
     * 确定进度条
     */
    data object Determinate : ProgressType()
}
