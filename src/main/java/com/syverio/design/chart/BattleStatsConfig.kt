/*
 * Holds every tunable setting for the battle stats chart as one immutable value with defaults for
 * scale, grid, colors, labels, padding and animation.
 */
package com.syverio.design.chart

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Being a data class, callers can start from a default instance and change single fields with
 * copy().
 */
data class BattleStatsConfig(
    val maxValue: Int = 100,
    val gridLevels: Int = 4,
    val gridColor: Color = Color.Gray.copy(alpha = 0.3f),
    val axisColor: Color = Color.Gray.copy(alpha = 0.5f),
    val lineColor: Color = Color.Red,
    val fillColor: Color = Color.Red.copy(alpha = 0.2f),
    val pointColor: Color = Color.Red,
    val fillAlpha: Float = 0.2f,
    // label config
    val labelStyle: TextStyle = TextStyle(
        color = Color.Black,
        fontSize = 12.sp
    ),
    val labelPadding: Dp = 16.dp,
    // Layout config
    val padding: Dp = 32.dp,
    // animation config
    val enableAnimation: Boolean = true,
    val animationDuration: Int = 500
)
