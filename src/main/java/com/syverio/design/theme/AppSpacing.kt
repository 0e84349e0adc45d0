package com.syverio.design.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 间距配置
 *
 * @param default_ 默认间距
 * @param extraSmall 特小间距
 * @param small 小间距
 * @param medium 中间距
 * @param large 大间距
 * @param extraLarge 特大间距
 * @param custom 自定义间距map，keyString
 */
data class AppSpacing(
    val default_: Dp = 0.dp,
    val extraSmall: Dp = 4.dp,
    val small: Dp = 8.dp,
    val medium: Dp = 16.dp,
    val large: Dp = 24.dp,
    val extraLarge: Dp = 32.dp,
    val custom: Map<String, Dp> = emptyMap()
)
