/*
 * Draws a back-arrow icon. Its tint comes from lerp given white, the theme's onSurface color and
 * the caller's progress, so the arrow's color follows that progress value.
 */
package com.syverio.design.scrollable.header

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun BackIcon(progress: Float) {
    Icon(
        imageVector = Icons.Default.ArrowBack,
        contentDescription = "Back",
        tint = lerp(Color.White, MaterialTheme.colorScheme.onSurface, progress),
    )
}
