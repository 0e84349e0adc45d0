/*
 * Draws an animated radar chart of stats, with a text label at each spoke. The composable records
 * its square box size, animates a progress value from 0 to 1, and hands size, angle step and
 * progress to drawBattleStats, which paints grid rings, spokes, the filled value polygon, its
 * outline and point dots. Labels are separate composables placed with the same calculatePoint
 * helper, just outside the outer ring. Labels wait until onSizeChanged has reported a non-zero
 * size.
 */
package com.syverio.design.chart

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.syverio.common.ext.toPx
import com.syverio.designsys.text.AppText
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

@Composable
fun BattleStatsChart(
    stats: List<BattleStat>, modifier: Modifier = Modifier,
    config: BattleStatsConfig = defaultBattleStatsConfig(),
) {
    // A polygon needs at least three vertices; fewer stats throw IllegalArgumentException.
    require(stats.size >= 3) { "BattleStatsChart requires at least 3 stats" }

    var chartSize by remember { mutableStateOf(IntSize.Zero) }
    // Spokes are spaced evenly, e.g. five stats give 72° between them.
    val angleStep = 360f / stats.size
    val maxValue = config.maxValue

    val progress = remember { Animatable(0f) }
    // Keyed on stats, so the effect runs again when the list changes; with animation off the
    // polygon appears at full size at once.
    LaunchedEffect(stats) {
        if (config.enableAnimation) {
            progress.animateTo(
                targetValue = 1f,
                animationSpec = tween(config.animationDuration, easing = FastOutSlowInEasing)
            )
        } else progress.snapTo(1f)
    }

    Box(
        modifier = modifier
            .aspectRatio(1f)
            .onSizeChanged { chartSize = it }, contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Reading progress.value inside the draw lambda redraws the canvas on each animation
            // frame.
            drawBattleStats(config, stats, chartSize, angleStep, maxValue.toFloat(), progress.value)
        }

        if (chartSize != IntSize.Zero) {
            val center = Offset(chartSize.width / 2f, chartSize.height / 2f)
            val radius = minOf(chartSize.width, chartSize.height) / 2f - config.padding.toPx()

            stats.forEachIndexed { index, stat ->
                val angle = index * angleStep - 90f
                // Each label sits labelPadding beyond the outer ring, on the same angle as its
                // spoke.
                val labelPos = calculatePoint(center, radius + config.labelPadding.toPx(), angle)
                AppText(
                    text = "${stat.label}\n${stat.value}",
                    modifier = Modifier.offset {
                        // The Box centers each label, so subtracting half the chart size turns the
                        // absolute point into an offset from the center.
                        IntOffset(
                            (labelPos.x - chartSize.width / 2).roundToInt(),
                            (labelPos.y - chartSize.height / 2).roundToInt()
                        )
                    },
                    textAlign = TextAlign.Center,
                    style = config.labelStyle
                )
            }
        }
    }
}

private fun DrawScope.drawBattleStats(
    config: BattleStatsConfig, stats: List<BattleStat>, chartSize: IntSize,
    angleStep: Float, maxValue: Float, progress: Float,
) {
    val center = Offset(chartSize.width / 2f, chartSize.height / 2f)
    val radius = minOf(chartSize.width, chartSize.height) / 2f - config.padding.toPx()

    // Rings are evenly spaced, e.g. 4 levels on radius 100 give radii 25, 50, 75 and 100.
    for (i in 1..config.gridLevels) {
        val r = radius * i / config.gridLevels
        drawCircle(config.gridColor, r, center, style = Stroke(1f))
    }

    // Subtracting 90° puts the first spoke straight up, and later spokes follow clockwise because
    // screen y grows downward.
    stats.indices.forEach { i ->
        val angle = i * angleStep - 90f
        val end = calculatePoint(center, radius, angle)
        drawLine(config.axisColor, center, end, 1f)
    }

    val points = stats.mapIndexed { i, stat ->
        val value = stat.value.coerceIn(0, stat.maxValue)
        // Scaled by the config's maxValue after clamping to the stat's own max, e.g. value 150
        // with stat max 100 becomes 100, which is 0.5 of a config max of 200.
        val normalized = value / maxValue
        // Progress scales every radius, so the polygon grows out from the center.
        val r = radius * normalized * progress
        val angle = i * angleStep - 90f
        calculatePoint(center, r, angle)
    }

    // The path starts at the first point, runs through every point and closes back to the start.
    Path().apply {
        moveTo(points.first().x, points.first().y)
        points.forEach { lineTo(it.x, it.y) }
        close()
    }.also {
        drawPath(it, config.fillColor, config.fillAlpha)
    }

    points.indices.forEach { i ->
        val start = points[i]
        // The modulo joins the last point back to the first, e.g. with 5 points, index 4 links to
        // 0.
        val end = points[(i + 1) % points.size]
        drawLine(config.lineColor, start, end, 2f)
    }

    points.forEach {
        drawCircle(config.pointColor, 4f, it)
    }
}

/**
 * 0° points right and 90° points down; -90° gives (center.x, center.y - radius).
 */
private fun calculatePoint(center: Offset, radius: Float, angleDegrees: Float): Offset {
    val radians = Math.toRadians(angleDegrees.toDouble())
    val x = center.x + (radius * cos(radians)).toFloat()
    val y = center.y + (radius * sin(radians)).toFloat()
    return Offset(x, y)
}
