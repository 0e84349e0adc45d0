/*
 * Groups the colors and sizes for a drawer. Color defaults are read from AppThemeUtils.colorScheme
 * each time an instance is built without them.
 */
package com.syverio.design.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * Unselected items default to onSurface at 60% opacity.
 */
data class DrawerStyle(
    val backgroundColor: Color = AppThemeUtils.colorScheme.surface,
    val contentColor: Color = AppThemeUtils.colorScheme.onSurface,
    val selectedItemColor: Color = AppThemeUtils.colorScheme.primary,
    val unselectedItemColor: Color = AppThemeUtils.colorScheme.onSurface.copy(alpha = 0.6f),
    val width: Dp = 280.dp,
    val elevation: Dp = 16.dp,
    val itemSpacing: Dp = 4.dp,
    val contentPadding: PaddingValues = PaddingValues(vertical = 8.dp)
)
