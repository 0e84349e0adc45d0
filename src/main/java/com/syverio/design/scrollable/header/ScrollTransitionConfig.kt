package com.syverio.design.scrollable.header

/**
 * @Des 滚动过渡配置
 */

data class ScrollTransitionConfig(
    val startDistance: Int = 100,  // 开始过渡的滚动距离
    val endDistance: Int = 300,    // 完成过渡的滚动距离
    val initialValue: Float = 0f,  // 初始值
    val finalValue: Float = 1f,    // 最终值
    val easing: (Float) -> Float = { it }  // 简化easing函数
)
