/*
 * Builds a BattleStatsConfig whose line, fill and point colors come from the theme's primary
 * color, with label text from theme typography.
 */
package com.syverio.design.chart

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.syverio.design.theme.AppThemeUtils

@Composable
fun defaultBattleStatsConfig(): BattleStatsConfig {
    return BattleStatsConfig(
        lineColor = AppThemeUtils.colorScheme.primary,
        fillColor = AppThemeUtils.colorScheme.primary.copy(alpha = 0.2f),
        pointColor = AppThemeUtils.colorScheme.primary,
        labelStyle = MaterialTheme.typography.bodySmall.copy(
            color = AppThemeUtils.colorScheme.onSurface
        )
    )
}
