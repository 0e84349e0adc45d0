/*
 * Immutable drawing settings for a polygon's fill, outline and optional vertex dots.
 */
package com.syverio.businessui.polygon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The default fill reuses the stroke color at 30% alpha.
 */
data class PolygonStyle(
    val fillColor: Color = Color(0xFFFF6B6B).copy(alpha = 0.3f),
    val strokeColor: Color = Color(0xFFFF6B6B),
    val strokeWidth: Dp = 2.dp,
    val showVertexDots: Boolean = true,
    val vertexDotRadius: Dp = 4.dp,
    val vertexDotColor: Color? = null
)
