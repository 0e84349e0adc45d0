package com.syverio.design.navigation

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * 底部导航栏样式
 */
data class BottomBarStyle(
    val backgroundColor: Color = AppThemeUtils.colorScheme.surface,
    val selectedItemColor: Color = AppThemeUtils.colorScheme.primary,
    val unselectedItemColor: Color = AppThemeUtils.colorScheme.onSurface.copy(alpha = 0.6f),
    val elevation: Dp = 8.dp,
    val height: Dp = 56.dp,
    val dividerColor: Color = AppThemeUtils.colorScheme.outline.copy(alpha = 0.12f),
    val dividerThickness: Dp = 1.dp,
    val itemSpacing: Dp = 0.dp,
)
