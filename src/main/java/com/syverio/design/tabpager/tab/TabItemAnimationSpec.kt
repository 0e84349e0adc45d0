/*
 * Defines linear timings for tab items: a 200 ms size tween and a color tween whose timing depends
 * on the direction of selection.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

object TabItemAnimationSpec {
    /**
     * 选中时的颜色动画时长
     */
    private const val ANIMATION_DURATION = 150
    private const val ANIMATION_DELAY = 100

    /**
     * 大小变化动画规范
     */
    val sizeTransitionSpec = tween<Float>(
        durationMillis = 200,
        easing = LinearEasing
    )


    /**
     * 根据选中状态获取颜色动画规范
     * 选中状态时，颜色延迟开始
     * 取消选中时，立即开始
     */
    fun <T> colorTransitionSpec(isSelecting: Boolean) = tween<T>(
        durationMillis = if (isSelecting) ANIMATION_DURATION else ANIMATION_DELAY,
        delayMillis = if (isSelecting) ANIMATION_DELAY else 0,
        easing = LinearEasing
    )
}
