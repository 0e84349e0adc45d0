/*
 * Previews BattleStatsChart side by side in a white, full-size Row inside MainAppTheme. One chart
 * gets a fixed list of five stats. The other gets IrregularPolygonData(), weighted to fill the
 * remaining width.
 */
package com.syverio.design.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.syverio.design.theme.MainAppTheme

@Preview(showBackground = true, showSystemUi = true)
@Composable
fun BattleStatsChartPreview() {
    MainAppTheme {
        // In a Row, children with weight share the width left over after unweighted children are
        // measured, so the first chart is measured first.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White)
        ) {
            // No modifier is passed here, so this chart takes its own default size within the Row.
            BattleStatsChart(
                stats = listOf(
                    BattleStat("STR", 80),
                    BattleStat("DEX", 60),
                    BattleStat("VIT", 70),
                    BattleStat("INT", 90),
                    BattleStat("AGI", 75),
                ),
            )

            // weight(1f) gives this chart all the leftover width, because it is the only weighted
            // child.
            BattleStatsChart(
                stats = IrregularPolygonData(),
                modifier = Modifier.weight(1f)
            )
        }
    }
}
