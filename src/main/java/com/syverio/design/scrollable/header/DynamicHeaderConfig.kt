/*
 * Turns a scroll offset into an eased value between two bounds, and gives linear blends that apply
 * such a value to colours, Dp and floats.
 */
package com.syverio.design.scrollable.header

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.syverio.design.scrollable.AppScrollColumnState

fun AppScrollColumnState.calculateTransitionValue(config: ScrollTransitionConfig): Float {
    val scrollValue = scrollState.value.toFloat()
    return when {
        // Checking both bounds first also avoids dividing by zero when startDistance equals
        // endDistance.
        scrollValue <= config.startDistance -> config.initialValue
        scrollValue >= config.endDistance -> config.finalValue
        else -> {
            // For example, start 100, end 300 and offset 200 give progress 0.5, and the result is
            // initialValue plus the range times easing(0.5).
            val progress =
                (scrollValue - config.startDistance) / (config.endDistance - config.startDistance).toFloat()
            config.initialValue + (config.finalValue - config.initialValue) * config.easing(
                progress.coerceIn(0f, 1f)
            )
        }
    }
}

// 线性插值帮助函数
fun lerp(start: Color, end: Color, fraction: Float): Color {
    return Color(
        red = start.red + (end.red - start.red) * fraction,
        green = start.green + (end.green - start.green) * fraction,
        blue = start.blue + (end.blue - start.blue) * fraction,
        alpha = start.alpha + (end.alpha - start.alpha) * fraction
    )
}

fun lerp(start: Dp, end: Dp, fraction: Float): Dp {
    return start + (end - start) * fraction
}

fun lerp(start: Float, end: Float, fraction: Float): Float {
    return start + (end - start) * fraction
}
