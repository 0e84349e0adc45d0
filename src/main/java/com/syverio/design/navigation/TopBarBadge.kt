package com.syverio.design.navigation

import androidx.compose.ui.graphics.Color
import com.syverio.design.theme.AppThemeUtils

/**
 * 角标配置
 */
data class TopBarBadge(
    val count: Int? = null,
    val text: String? = null,
    val color: Color = AppThemeUtils.colorScheme.error,
)
