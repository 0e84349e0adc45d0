package com.syverio.design.navigation

import androidx.compose.ui.graphics.Color
import com.syverio.design.theme.AppThemeUtils

/**
 * 底部导航栏徽章
 * 支持数量、文本和颜色
 */
data class BottomBarBadge(
    val count: Int? = null,
    val text: String? = null,
    val color: Color = AppThemeUtils.colorScheme.error,
)
