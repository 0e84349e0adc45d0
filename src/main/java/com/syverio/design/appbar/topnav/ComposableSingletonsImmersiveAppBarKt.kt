/*
 * One object holds two shared composable lambdas: a box-scoped layer that fills its parent with a
 * dark gradient, and a row slot that draws nothing.
 */
package com.syverio.design.appbar.topnav

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The gradient layer is darkest at the top edge (black at 0.5 alpha) and fades to no tint at the
 * bottom, since verticalGradient by default spans the full height from top to bottom.
 */
internal object ComposableSingletonsImmersiveAppBarKt {
    // Full-size vertical gradient from half-transparent black to transparent
    internal val lambda_1: @Composable BoxScope.() -> Unit = {
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Black.copy(alpha = 0.5f), Color.Transparent)
                    )
                )
        )
    }

    // Empty row content
    internal val lambda_2: @Composable RowScope.() -> Unit = {}
}
