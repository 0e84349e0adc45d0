package com.syverio.design.progress

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import com.syverio.design.theme.AppThemeUtils

/**
 * ProgressConfig - 进度条配置
 */

data class ProgressConfig(
    val type: ProgressType = ProgressType.Linear,
    val color: Color = AppThemeUtils.colorScheme.primary,
    val trackColor: Color = AppThemeUtils.colorScheme.surfaceVariant,
    val strokeWidth: Float = 4f,
    val strokeCap: StrokeCap = StrokeCap.Round,
    val showLabel: Boolean = false
)
