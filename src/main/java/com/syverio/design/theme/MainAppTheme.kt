/*
 * Wraps content in MaterialTheme, taking the color scheme and typography from AppThemeUtils and
 * leaving shapes at their Material defaults.
 */
package com.syverio.design.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

// 应用主题：配色、字体取自 AppThemeUtils
@Composable
fun MainAppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = AppThemeUtils.colorScheme,
        typography = AppThemeUtils.typography,
        content = content,
    )
}
