package com.syverio.design.progress

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * ProgressStyle - 进度条样式配置
 */

data class ProgressStyle(
    val backgroundColor: Color = AppThemeUtils.colorScheme.surfaceVariant,
    val progressColor: Color = AppThemeUtils.colorScheme.primary,
    val textColor: Color = AppThemeUtils.colorScheme.onSurface,
    val strokeWidth: Dp = 4.dp,
    val size: Dp = 48.dp
)
