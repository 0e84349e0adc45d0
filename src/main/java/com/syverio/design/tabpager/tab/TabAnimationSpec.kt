/*
 * Gives the scroll, indicator, color and content animations one shared 300 ms FastOutSlowIn
 * timing. The manual interpolation of indicator position and progress uses the same easing curve.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

object TabAnimationSpec {
    /**
     * Changing this value retimes all four tween specs together.
     */
    private const val ANIMATION_DURATION = 300

    val scrollSpec = tween<Float>(
        durationMillis = ANIMATION_DURATION,
        easing = FastOutSlowInEasing
    )

    val indicatorSpec = tween<Dp>(
        durationMillis = ANIMATION_DURATION,
        easing = FastOutSlowInEasing
    )

    val colorSpec = tween<Color>(
        durationMillis = ANIMATION_DURATION,
        easing = FastOutSlowInEasing
    )

    /**
     * 内容动画规范
     */
    val contentSpec = tween<Float>(
        durationMillis = ANIMATION_DURATION,
        easing = FastOutSlowInEasing
    )

    /**
     * 获取插值后的指示器位置
     */
    fun getInterpolatedIndicatorPosition(
        startPosition: Dp,
        targetPosition: Dp,
        fraction: Float
    ): Dp {
        // The fraction is eased before blending, so 0 yields startPosition and 1 yields
        // targetPosition, with a fast-then-slow path in between.
        val easedFraction = FastOutSlowInEasing.transform(fraction)
        return startPosition + (targetPosition - startPosition) * easedFraction
    }

    /**
     * 获取插值后的进度
     */
    fun getInterpolatedFraction(fraction: Float): Float {
        return FastOutSlowInEasing.transform(fraction)
    }
}
