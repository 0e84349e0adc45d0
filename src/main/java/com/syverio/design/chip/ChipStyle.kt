package com.syverio.design.chip

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils

/**
 * Style configuration for Chip components
 *
 * Defaults are taken from the theme colors and shapes via AppThemeUtils.
 *
 * @param backgroundColor Background color when enabled and unselected
 * @param selectedBackgroundColor Background color when selected
 * @param contentColor Text and icon color when unselected
 * @param selectedContentColor Text and icon color when selected
 * @param disabledBackgroundColor Background color when disabled
 * @param disabledContentColor Content color when disabled
 * @param loadingColor Color of loading indicator
 * @param shape Shape of the chip container
 * @param border Optional border when unselected
 * @param selectedBorder Optional border when selected
 * @param leadingIcon Optional leading icon
 * @param minHeight Minimum height of the chip
 * @param maxWidth Optional maximum width of the chip
 * @param animation Animation configuration
 */
data class ChipStyle(
    val backgroundColor: Color = AppThemeUtils.colorScheme.surface,
    val selectedBackgroundColor: Color = AppThemeUtils.colorScheme.primary.copy(alpha = 0.12f),
    val contentColor: Color = AppThemeUtils.colorScheme.onSurface,
    val selectedContentColor: Color = AppThemeUtils.colorScheme.primary,
    val disabledBackgroundColor: Color = AppThemeUtils.colorScheme.surface,
    val disabledContentColor: Color = AppThemeUtils.colorScheme.onSurface.copy(alpha = 0.38f),
    val loadingColor: Color = AppThemeUtils.colorScheme.primary,
    val shape: Shape = AppThemeUtils.shapes.small,
    val border: BorderStroke? = BorderStroke(1.dp, AppThemeUtils.colorScheme.outline),
    val selectedBorder: BorderStroke? = BorderStroke(1.dp, AppThemeUtils.colorScheme.primary),
    val leadingIcon: ImageVector? = null,
    val minHeight: Dp = 32.dp,
    val maxWidth: Dp? = null,
    val animation: ChipAnimation = ChipAnimation()
)
