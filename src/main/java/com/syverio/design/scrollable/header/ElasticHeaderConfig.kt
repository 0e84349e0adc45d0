/*
 * Holds tuning values for an elastic collapsing header: height bounds, parallax, overscroll
 * scaling, maximum scale, elasticity and optional blur.
 */
package com.syverio.design.scrollable.header

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * As a data class, single values can be changed through copy().
 */
data class ElasticHeaderConfig(
    // 头部高度
    val maxHeaderHeight: Dp = 300.dp,
    val minHeaderHeight: Dp = 150.dp,
    // 视差效果强度
    val parallaxFactor: Float = 0.5f,
    // 过度滚动效果
    val overScrollScale: Float = 0.2f,
    // 最大放大倍数
    val maxScale: Float = 1.3f,
    val elasticity: Float = 0.5f,  // 弹性系数
    // 模糊增强
    val enableBlurEffect: Boolean = true,
    val maxBlurRadius: Dp = 10.dp,
)
