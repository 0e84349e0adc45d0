/*
 * Pairs an alpha, default 1, with an overlay color, default white at 0.8 alpha.
 */
package com.syverio.design.modifier

import androidx.compose.ui.graphics.Color

data class DisabledConfig(
    val alpha: Float =  1f,
    val overlayColor: Color =  Color.White.copy(alpha = 0.8f),
)
