package com.syverio.design.card

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * 样式配置
 */
data class CardStyle(
    val backgroundColor: Color = AppThemeUtils.colorScheme.surface,
    val contentColor: Color = AppThemeUtils.colorScheme.onSurface,
    val shape: Shape = AppThemeUtils.shapes.medium,
    val elevation: Dp = 1.dp,
    val contentPadding: PaddingValues = PaddingValues(16.dp),
    val dividerColor: Color = AppThemeUtils.colorScheme.outline.copy(alpha = 0.12f),  // 分隔线颜色
    val dividerThickness: Dp = 1.dp,  // 分隔线粗细
)
