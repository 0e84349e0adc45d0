/*
 * Renders a design-time preview of BattleStatsChart inside RaindropPreview. A padded Surface on
 * the theme background holds a left-aligned Column that stacks two charts 32.dp apart. The first
 * chart relies on the chart's default config. The second passes a config built from
 * defaultBattleStatsConfig, so the default look and a secondary-colored variant can be compared
 * side by side.
 */
package com.syverio.design.chart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.syverio.design.theme.AppThemeUtils

/**
 * The function is private and takes no parameters, so it serves only the IDE preview tooling. With
 * showBackground = true, the tool draws a background behind the rendered content. Because the stat
 * lists are fixed literals, editing them changes only what this preview shows. The Column fills
 * the width, but each chart keeps its explicit size rather than stretching.
 */
@Preview(showBackground = true)
@Composable
private fun BattleStatsChartPreview() = RaindropPreview{
    rememberSystemUiController()
    // The two charts show five and six stats at the same 300.dp square. The second chart changes
    // only its colors through copy, so every other field keeps its defaultBattleStatsConfig value.
    // Its fillColor is the theme secondary at 0.2 alpha.
    Surface(
        modifier = Modifier.padding(16.dp),
        color = AppThemeUtils.colorScheme.background
    ) {
        // 游戏/战斗数据
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // 使用默认配置
            BattleStatsChart(
                stats = listOf(
                    BattleStat("扑救", 60),
                    BattleStat("预判", 68),
                    BattleStat("战术", 83),
                    BattleStat("处理球", 96),
                    BattleStat("空中球", 67)
                ),
                modifier = Modifier.size(300.dp)
            )

            // 使用不同默认配置
            BattleStatsChart(
                stats = listOf(
                    BattleStat("攻击", 85),
                    BattleStat("防守", 75),
                    BattleStat("速度", 90),
                    BattleStat("技术", 88),
                    BattleStat("体力", 70),
                    BattleStat("意识", 82)
                ),
                modifier = Modifier.size(300.dp),
                config = defaultBattleStatsConfig().run { copy(
                    lineColor = AppThemeUtils.colorScheme.secondary,
                    pointColor = AppThemeUtils.colorScheme.secondary,
                    fillColor = AppThemeUtils.colorScheme.secondary.copy(alpha = 0.2f),
                    labelStyle = labelStyle.copy(color = AppThemeUtils.colorScheme.secondary)
                ) }
            )
        }
    }
}
