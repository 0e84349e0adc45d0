package com.syverio.common.util

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * 深色（亮度低于一半），深色背景上用浅色文字
 */
val Color.isDark: Boolean
    get() = luminance() < 0.5f

/**
 * 按比例减淡（透明度乘以 fraction），用于禁用态，例如 next(.5) 为一半透明度
 */
fun Color.next(fraction: Double): Color = copy(alpha = (alpha * fraction.toFloat()).coerceIn(0f, 1f))
