/*
 * Draws a spinning open arc for a refresh indicator, driven by one infinite transition that runs
 * two independent animations. Rotation loops 0° to 360° every 1200 ms, while the sweep grows from
 * 30° to 300° over 1000 ms and then shrinks back. Because the two periods differ (1200 ms versus a
 * 2000 ms grow-and-shrink cycle), the combined motion only repeats every 6000 ms.
 */
package com.zj.compose.refreshlayout.indicators

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.dp

/**
 * Standard circular progress indicator for pull-to-refresh.
 *
 * This indicator shows a spinning circle arc when in refreshing state.
 *
 * @param modifier Modifier for the indicator
 * @param color Arc color
 */
@Composable
fun CircularProgressIndicator(
    modifier: Modifier = Modifier.size(24.dp),
    color: Color = Color.Gray
) {
    // Rotation animation (spin continuously)
    val infiniteTransition = rememberInfiniteTransition(label = "CircularProgressTransition")

    val rotationAngle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "CircularProgressRotation"
    )

    // Sweep angle animation (arc grows and shrinks)
    val sweepAngle by infiniteTransition.animateFloat(
        initialValue = 30f,
        targetValue = 300f,
        animationSpec = infiniteRepeatable(
            animation = tween(1000, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "CircularProgressSweepAngle"
    )

    // Geometry is taken from the width only, so the arc's size ignores the canvas height.
    Canvas(modifier = modifier) {
        val strokeWidth = size.width * 0.1f
        // Subtracting one stroke width keeps the centred stroke inside the bounds; for a width of
        // 100 px the stroke is 10 px and the radius is 45 px, so the outer edge lands at 45 + 5 =
        // 50 px from the centre.
        val diameter = size.width - strokeWidth
        val radius = diameter / 2f

        // The arc always starts at 0°, so this rotation about the centre is what makes it travel
        // around the circle.
        withTransform({
            rotate(rotationAngle, center)
        }) {
            // Draw the circular arc
            val topLeft = Offset(
                x = center.x - radius,
                y = center.y - radius
            )

            // With useCenter false and round caps, this draws an open stroke rather than a pie
            // slice.
            drawArc(
                color = color,
                startAngle = 0f,
                sweepAngle = sweepAngle,
                useCenter = false,
                topLeft = topLeft,
                size = Size(diameter, diameter),
                style = Stroke(
                    width = strokeWidth,
                    cap = StrokeCap.Round
                )
            )
        }
    }
}
