package com.syverio.design.appbar.bottomnav

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Color.Unspecified means "use the theme primary", so passing it explicitly gives the same result
 * as leaving it out.
 */
data class AppBottomNavBarIndicatorConfig(
    val color: Color = Color.Unspecified,
    val height: Dp = 3.dp,
    val width: Dp? = null,
    val shape: IndicatorShape = IndicatorShape.ROUNDED
) {
    // Falls back to the theme's primary color when no color is given.
    @Composable
    fun getColor(): Color =
        if (color == Color.Unspecified) MaterialTheme.colorScheme.primary else color
}
