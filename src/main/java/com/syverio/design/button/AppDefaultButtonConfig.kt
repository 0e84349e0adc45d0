package com.syverio.design.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.syverio.design.theme.AppThemeUtils

/**
 * Default button configuration.
 */
data class AppDefaultButtonConfig(
    val type: ButtonType = ButtonType.Filled,
    val size: ButtonSize = ButtonSize.MEDIUM,
    val shape: Shape = AppThemeUtils.shapes.small,
    val contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    val border: BorderStroke? = null,
    val textStyle: TextStyle = AppThemeUtils.typography.labelLarge,
    val iconSpacing: Int = 8,
    val rippleEnabled: Boolean = false,
    val loadingIndicatorColor: Color = AppThemeUtils.colorScheme.onPrimary,
    val animation: ButtonAnimation = ButtonAnimation()
)
