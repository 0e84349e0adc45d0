package com.syverio.design.navigation

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * Style configuration for TopBar
 */
@Immutable
data class TopBarStyle(
    val backgroundColor: Color = AppThemeUtils.colorScheme.surface,
    val contentColor: Color = AppThemeUtils.colorScheme.onSurface,
    val elevation: Dp = 0.dp,
    val height: Dp = 56.dp,
    val dividerColor: Color = AppThemeUtils.colorScheme.outline.copy(alpha = 0.12f),
    val dividerThickness: Dp = 1.dp
)
