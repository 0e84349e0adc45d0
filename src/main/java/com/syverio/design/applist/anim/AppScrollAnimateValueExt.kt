package com.syverio.design.applist.anim

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.syverio.design.applist.AppScrollableState

/**
 * 根据滚动进度获取值
 *
 * @param start 起始值
 * @param end 结束值
 */
@Composable
fun scrollProgressOffset(
    state: AppScrollableState,
    start: Dp, end: Dp
): Dp {
    val density = LocalDensity.current
    // The value is interpolated in pixels and converted back. For example, 0dp to 56dp at progress
    // 0.5 gives 28dp.
    return with(density) { animateValueByProgress(start.toPx(), end.toPx(), state.scrollProgress).toDp() }
}

/**
 * 根据滚动进度对 alpha 值进行动画化
 * @param startAlpha 起始透明度值
 * @param endAlpha 结束透明度值
 * @return 当前进度下的透明度值
 */
@Composable
fun scrollProgressAlpha(state: AppScrollableState, startAlpha: Float = 1f, endAlpha: Float = 0f): Float {
    return animateValueByProgress(startAlpha, endAlpha, state.scrollProgress)
}

/**
 * 根据滚动进度对缩放值进行动画化
 * @param startScale 起始缩放值
 * @param endScale 结束缩放值
 * @return 当前进度下的缩放值
 */
@Composable
fun scrollProgressScale(state: AppScrollableState, startScale: Float = 1f, endScale: Float = 0.8f): Float {
    return animateValueByProgress(startScale, endScale, state.scrollProgress)
}

/**
 * Linear interpolation with no clamping. Progress 0.5 between 1f and 0.8f gives 0.9f, and progress
 * outside 0..1 goes past the ends.
 */
fun animateValueByProgress(startValue: Float, endValue: Float, progress: Float): Float {
    return startValue + (endValue - startValue) * progress
}
