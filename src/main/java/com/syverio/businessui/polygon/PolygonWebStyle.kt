/*
 * Immutable settings for web lines: color, width, connection style and spacing.
 */
package com.syverio.businessui.polygon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Defaults are half-transparent light gray straight lines with Even(3) spacing.
 */
data class PolygonWebStyle(
    val color: Color = Color.LightGray.copy(alpha = 0.5f),
    val lineWidth: Dp = 1.dp,
    val connectionStyle: WebConnectionStyle = WebConnectionStyle.STRAIGHT,
    val spacing: WebSpacing = WebSpacing.Even(3)
)
