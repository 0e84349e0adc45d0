/*
 * Holds an optional count or text and a color for a drawer badge.
 */
package com.syverio.design.navigation

import androidx.compose.ui.graphics.Color
import com.syverio.design.theme.AppThemeUtils

data class DrawerBadge(val count: Int? = null, val text: String? = null, val color: Color = AppThemeUtils.colorScheme.error)
