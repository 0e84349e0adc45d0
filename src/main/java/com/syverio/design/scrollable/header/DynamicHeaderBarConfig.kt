/*
 * Bundles immutable header bar settings: initial and final background colour, content colour and
 * elevation, start and end distances of 50 and 150 by default, a 0.5 title threshold, nested
 * elastic settings and toolbar height.
 */
package com.syverio.design.scrollable.header

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class DynamicHeaderBarConfig(
    val elastic: ElasticHeaderConfig = ElasticHeaderConfig(),
    val startTransitionDistance: Int = 50,
    val endTransitionDistance: Int = 150,
    val initialBackgroundColor: Color = Color.Transparent,
    val finalBackgroundColor: Color = Color.White,
    val initialContentColor: Color = Color.White,
    val finalContentColor: Color = Color.White,
    val initialElevation: Dp = 0.dp,
    val finalElevation: Dp = 0.dp,
    val titleVisibilityThreshold: Float = 0.5f,

    // 工具栏配置
    val toolbarHeight: Dp = 56.dp,
    val fixedToolbarHeight: Boolean = true,
)
