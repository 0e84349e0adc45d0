/*
 * Holds one light Material3 color scheme, built once from the shared palette constants, and
 * returns that same instance on every call.
 */
package com.syverio.design.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.lightColorScheme

// 应用配色方案（浅色主题）
object AppColorSchemeHolder {
    /**
     * Roles not listed keep lightColorScheme's defaults. tertiary has the same value as the main
     * button background.
     */
    private val colorScheme: ColorScheme = lightColorScheme(
        primary = colorPrimary,
        onPrimary = colorThemeWhiteBG,
        secondary = colorF08522,
        onSecondary = colorThemeWhiteBG,
        tertiary = colorFFD727,
        onTertiary = colorThemeWhiteText,
        background = colorThemeWhiteBG,
        onBackground = colorThemeWhiteText,
        surface = colorThemeWhiteBG,
        onSurface = colorThemeWhiteText,
        surfaceVariant = colorF5,
        onSurfaceVariant = colorThemeWhiteText2,
        outline = colorBF,
        outlineVariant = colorEA,
        error = colorFF3535,
    )

    fun getColorScheme(): ColorScheme = colorScheme
}
