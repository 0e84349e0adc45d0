package com.syverio.businessui.polygon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 多边形轴线样式
 */
data class PolygonAxisStyle(
    val color: Color = Color.LightGray,
    val width: Dp = 1.dp,
    val useDashLine: Boolean = false,
    val dashWidth: Float = 5f,
    val dashGap: Float = 5f,
    val extension: Dp = 0.dp,
    val drawFromCenter: Boolean = true
)
