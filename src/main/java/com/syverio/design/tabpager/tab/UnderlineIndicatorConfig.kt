/*
 * Bundles the look of a tab underline indicator: color, thickness, side, padding, width sizing,
 * corner rounding and centering.
 */
package com.syverio.design.tabpager.tab

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class UnderlineIndicatorConfig(
    val color: Color = Color.Unspecified,
    val thickness: Dp = 2.dp,
    val direction: IndicatorDirection = IndicatorDirection.Bottom,
    val padding: PaddingValues = PaddingValues(0.dp),
    val widthRatio: Float = 1.0f,
    val fixedWidth: Dp? = null,
    val cornerRadius: Dp = 0.dp,
    val center: Boolean = true,
)
