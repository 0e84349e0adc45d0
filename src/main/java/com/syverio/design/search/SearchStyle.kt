package com.syverio.design.search

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * @Des 搜索栏样式
 */

data class SearchStyle(
    val backgroundColor: Color = AppThemeUtils.colorScheme.surface,
    val contentColor: Color = AppThemeUtils.colorScheme.onSurface,
    val placeholderColor: Color = AppThemeUtils.colorScheme.onSurface.copy(alpha = 0.6f),
    val iconColor: Color = AppThemeUtils.colorScheme.onSurface,
    val shape: Shape = AppThemeUtils.shapes.medium,
    val textStyle: TextStyle = AppThemeUtils.typography.bodyLarge,
    val elevation: Dp = 2.dp,
    val contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
)
