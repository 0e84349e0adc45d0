package com.syverio.design.menu

import androidx.compose.ui.graphics.Color
import com.syverio.design.theme.AppThemeUtils

/**
 * 菜单样式
 */
data class MenuStyle(
    val backgroundColor: Color = AppThemeUtils.colorScheme.surface,
    val contentColor: Color = AppThemeUtils.colorScheme.onSurface,
    val selectedColor: Color = AppThemeUtils.colorScheme.primary,
    val disabledColor: Color = AppThemeUtils.colorScheme.onSurface.copy(alpha = 0.38f),
    val minWidth: Int = 112,
    val maxWidth: Int = 280,
    val maxHeight: Int = 480
)
