package com.syverio.design.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * 背景主题
 *
 * @param color 背景主题颜色, 默认未指定
 * @param tonalElevation 背景主题色调阴影, 默认未指定
 */
@Immutable
data class BackgroundTheme(
    val color: Color = Color.Unspecified,
    val tonalElevation: Dp = Dp.Unspecified,
)
