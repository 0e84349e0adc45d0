/*
 * Bundles a badge's colors, shape, minimum size, padding and offset into one immutable value with
 * defaults.
 */
package com.syverio.design.badge

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * Default arguments run each time an instance is built, so the theme's error and onError colors
 * are read then; offset defaults to a negative -4 dp.
 */
data class BadgeStyle(
    val backgroundColor: Color = AppThemeUtils.colorScheme.error,
    val contentColor: Color = AppThemeUtils.colorScheme.onError,
    val shape: Shape = CircleShape,
    val minSize: Dp = 16.dp,
    val padding: PaddingValues = PaddingValues(horizontal = 4.dp),
    val offset: Dp = (-4).dp
)
