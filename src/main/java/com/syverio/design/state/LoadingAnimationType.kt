/*
 * Sealed hierarchy that picks a loading indicator style. Six data objects name built-in
 * animations. Custom carries a composable that draws its own indicator from a nullable progress
 * value.
 */
package com.syverio.design.state

import androidx.compose.runtime.Composable

/**
 * 加载动画类型
 */
sealed class LoadingAnimationType {
    data object Circular : LoadingAnimationType() // 圆形进度条

    data object Linear : LoadingAnimationType() // 线性进度条

    data object Dots : LoadingAnimationType() // 点阵动画

    data object Pulse : LoadingAnimationType() // 脉冲动画

    data object Wave : LoadingAnimationType() // 波浪动画

    data object Bounce : LoadingAnimationType() // 弹跳动画

    /**
     * 自定义动画内容
     */
    data class Custom(
        val content: @Composable (progress: Float?) -> Unit
    ) : LoadingAnimationType()
}
