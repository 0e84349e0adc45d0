/*
 * Draws a vertical "more" icon. Its tint comes from lerp given white, the theme's onSurface color
 * and the caller's progress, so it recolors together with the back arrow.
 */
package com.syverio.design.scrollable.header

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun MoreIcon(progress: Float) {
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = "More",
        tint = lerp(Color.White, MaterialTheme.colorScheme.onSurface, progress),
    )
}
