/*
 * Renders one demo item: a single-series line chart whose fill is drawn as a gradient. The data
 * list is built inside the provideData lambda, so each call of that lambda produces a new list.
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
import com.himanshoe.charty.line.LineChart
import com.himanshoe.charty.line.config.LineChartColorConfig
import com.himanshoe.charty.line.model.LineData

object ComposableSingletonsChartDemo9 {
    @Composable
    fun LazyItemScope.Content() {
        // In Color(0x4D_B09FFF) the top byte 0x4D sets alpha to 77 of 255, about 30% opacity. The
        // other colors use 0xFF and are fully opaque.
        val config = LineChartColorConfig.default().copy(lineColor = ChartColor.Solid(color = Color(0xFF_8D79F6)))
            .copy(fillColor = ChartColor.Gradient(listOf(Color(0x4D_B09FFF), Color(0xFF_FFFFFF)),)
            )
        // The list holds nine points, and the labels Mon through Thu occur twice before Fri, so a
        // label does not identify a single point.
        LineChart(
            provideData = {
                listOf(
                    LineData(0.0f, "Mon"),
                    LineData(5.0f, "Tue"),
                    LineData(2.0f, "Wed"),
                    LineData(11.0f, "Thu"),
                    LineData(1.0f, "Mon"),
                    LineData(5.0f, "Tue"),
                    LineData(2.0f, "Wed"),
                    LineData(11.0f, "Thu"),
                    LineData(3.0f, "Fri")
                )
            },
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth()
                .height(300.dp),
            isShowFill = true,
            lineChartColorConfig = config,
        )

    }
}
