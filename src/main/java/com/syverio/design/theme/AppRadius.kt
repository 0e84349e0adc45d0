package com.syverio.design.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 圆角配置
 *
 * @param small 小圆角
 * @param medium 中圆角
 * @param extraLarge 特大圆角
 */
data class AppRadius(
    val small: Dp = 8.dp,
    val medium: Dp = 12.dp,
    val extraLarge: Dp = 28.dp,
)
