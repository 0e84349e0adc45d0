package com.syverio.design.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 阴影配置
 *
 * @param default_ 默认阴影
 * @param small 小阴影
 * @param medium 中阴影
 * @param large 大阴影
 */
data class AppElevation(
    val default_: Dp = 0.dp,
    val small: Dp = 2.dp,
    val medium: Dp = 4.dp,
    val large: Dp = 8.dp,
)
