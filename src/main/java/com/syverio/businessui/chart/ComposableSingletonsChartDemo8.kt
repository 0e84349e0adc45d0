/*
 * Renders one demo item: a five-day multi-line chart with two series, each with its own line color
 * and gradient fill. The series values, day labels and color configs go to generateMultiLineData,
 * and MultiLineChart reads the result through its provideData lambda.
 */
package com.syverio.businessui.chart

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.himanshoe.charty.common.ChartColor
import com.himanshoe.charty.line.MultiLineChart
import com.himanshoe.charty.line.config.LineChartColorConfig

object ComposableSingletonsChartDemo8 {
    @Composable
    fun LazyItemScope.Content() {
        val xData = listOf("Mon","Tue","Wed","Thu","Fri")
        // Both rows hold five values, one per entry in xData; for example, the second series
        // reaches 30.0 on Fri.
        val seriesData = listOf(
            listOf(0.0f,5.0f,2.0f,11.0f,3.0f),
            listOf(10.0f,15.0f,12.0f,15.0f,30.0f),
        )
        // Each config starts from the default and overrides only lineColor and then fillColor in
        // two copy calls, keeping every other default. The configs are listed in the same order as
        // the rows of seriesData.
        val multiLineData = generateMultiLineData(seriesData, xData, listOf(
            LineChartColorConfig.default().copy(lineColor = ChartColor.Solid(color = Color(0xFF_8D79F6))).copy(fillColor = ChartColor.Gradient(listOf(Color(0xFF_CB356B), Color(0xFF_BD3F32)))),
            LineChartColorConfig.default().copy(lineColor = ChartColor.Solid(color = Color(0xFF_F25F33))).copy(fillColor = ChartColor.Gradient(listOf(Color(0xFF_2193B0), Color(0xFF_6DD5ED)))),
        ))

        MultiLineChart(
            provideData = { multiLineData },
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth()
                .height(300.dp),
            drawMarker = true,
            isShowStroke = false,
            gridStrokeWidth = 6f,
            isShowGridVertical = true,
        )

    }
}
