package com.syverio.businessui.polygon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 多边形标签文字样式
 */
data class PolygonLabelStyle(
    val valueFontSize: Float = 16f,
    val labelFontSize: Float = 14f,
    val valueBackgroundWidth: Dp = 36.dp,
    val valueBackgroundHeight: Dp = 36.dp,
    val valueBackgroundCornerRadius: Dp = 8.dp,
    val valuePadding: Dp = 4.dp,
    val labelPadding: Dp = 2.dp,
    val labelDistanceFromValue: Dp = 5.dp,
    val valueTextColor: Color = Color.White,
    val labelTextColor: Color? = null,
    val labelPosition: LabelPosition = LabelPosition.AUTO
)
