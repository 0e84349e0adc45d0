package com.syverio.businessui.chart

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.himanshoe.charty.bar.HorizontalBarChart
import com.himanshoe.charty.bar.config.BarChartColorConfig
import com.himanshoe.charty.common.asSolidChartColor

// List item showing a horizontal bar chart of mock data.
val ChartDemoLambda10: @Composable LazyItemScope.() -> Unit = {
    HorizontalBarChart(
        { generateMockBarData(7, false) },
        Modifier
            .fillParentMaxWidth()
            .height(300.dp)
            .padding(20.dp),
        barChartColorConfig = BarChartColorConfig.default()
            .copy(Color(0xFFFF92C1).asSolidChartColor(), Color(0xFF4D4D4D).asSolidChartColor()))
}
