/*
 * Holds the settings for a pill-shaped indicator: fill color, corner radius, an optional border
 * and the padding around it, each with a default value.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class PillIndicatorConfig(
    val color: Color = Color.Unspecified,
    val cornerRadius: Dp = 16.dp,
    val borderStroke: BorderStroke? = null,
    val padding: PaddingValues = PaddingValues(horizontal = 4.dp, vertical = 2.dp)
)
