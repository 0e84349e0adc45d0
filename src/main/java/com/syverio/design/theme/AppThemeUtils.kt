/*
 * Gives plain, non-composable access to the default theme values; each getter reads its holder
 * again on every access, so nothing is cached here, and every value except colorScheme comes from
 * the one default AppUiConfig.
 */
package com.syverio.design.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography

// 默认主题配置的访问入口
object AppThemeUtils {
    /**
     * Taken from AppColorSchemeHolder, not from AppUiConfig.
     */
    val colorScheme: ColorScheme
        get() = AppColorSchemeHolder.getColorScheme()

    val typography: Typography
        get() = AppUiConfigHolder.getDefaultAppUiConfig().typography

    val spacing: AppSpacing
        get() = AppUiConfigHolder.getDefaultAppUiConfig().spacing

    val radius: AppRadius
        get() = AppUiConfigHolder.getDefaultAppUiConfig().radius

    val elevation: AppElevation
        get() = AppUiConfigHolder.getDefaultAppUiConfig().elevation

    val animation: AppAnimation
        get() = AppUiConfigHolder.getDefaultAppUiConfig().animation

    val shapes: AppShapes
        get() = AppUiConfigHolder.getDefaultAppUiConfig().shapes
}
