/*
 * Supplies a lazy-list item: a Box spanning the parent's width and 300 dp tall centres a 300 dp
 * speedometer gauge, whose progress lambda always returns 0.5f, so it draws the same half-filled
 * state on every recomposition.
 */
package com.syverio.businessui.chart

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.himanshoe.charty.circle.SpeedometerProgressBar
import com.himanshoe.charty.circle.config.DotConfig
import com.himanshoe.charty.common.ChartColor
import com.himanshoe.charty.common.TextConfig
import com.himanshoe.charty.common.asSolidChartColor

// List item showing a speedometer gauge at a fixed half-way progress.
val ChartDemoLambda1: @Composable LazyItemScope.() -> Unit = {
    Box(
        Modifier
            .fillParentMaxWidth()
            .size(300.dp),
        contentAlignment = Alignment.Center
    ) {
        // Arguments are passed by position, so their order must match the library's parameter
        // list; the three adjacent ChartColor values share a type, so swapping them still compiles
        // but recolours the gauge.
        SpeedometerProgressBar(
            { 0.5f },
            "Temperature",
            ChartColor.Gradient(listOf(Color(0xFF7AD3FF), Color(0xFF4FBAF0))),
            ChartColor.Solid(Color.White),
            Color.Gray.copy(alpha = 0.2f).asSolidChartColor(),
            Modifier.size(300.dp),
            DotConfig(
                ChartColor.Gradient(listOf(Color(0xFF7AD3FF), Color(0xFF4FBAF0))),
                Color.Gray.copy(alpha = 0.2f).asSolidChartColor()
            ),
            TextConfig.default().copy(20.sp),
            TextConfig.default().copy(30.sp, ChartColor.Solid(Color.Black))
        )
    }
}
