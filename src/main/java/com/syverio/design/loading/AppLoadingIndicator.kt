/*
 * Draws a spinning arc as a loading indicator. An infinite transition turns a rotation angle from
 * 0 to 360 degrees once per second at constant speed. Each frame the Canvas draws a 300-degree arc
 * starting at that angle, so the 60-degree gap appears to turn. The arc is centred and sized to
 * fit the shorter side of the canvas.
 */
package com.syverio.design.loading

import androidx.compose.animation.core.LinearEasing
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.MainAppTheme
import kotlin.math.min

/**
 * strokeWidth is in pixels, not dp, because it goes straight into Stroke, so the same value looks
 * thinner on denser screens.
 */
@Composable
fun AppLoadingIndicator(
    modifier: Modifier = Modifier.size(24.dp),
    color: Color = Color(0xFF007AFF),
    strokeWidth: Float = 2f
) {
    // infiniteRepeatable restarts at 0 after reaching 360; both angles point the same way, so the
    // jump is not visible.
    val infiniteTransition = rememberInfiniteTransition(label = "LoadingIndicator")

    // 定义旋转动画
    val rotation by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000,
                easing = LinearEasing
            )
        ),
        label = "rotation"
    )

    // 绘制加载指示器
    Canvas(modifier = modifier) {
        val canvasWidth = size.width
        val canvasHeight = size.height
        // Using the shorter side keeps the circle inside a non-square canvas, and the centre
        // offset places it in the middle on both axes.
        val canvasMinSize = min(canvasWidth, canvasHeight)

        val center = Offset(canvasWidth / 2, canvasHeight / 2)
        // The stroke straddles the path, half inside and half outside, so subtracting its width
        // keeps it within the canvas: a 72 px side with a 2 px stroke gives radius 35, and the
        // outer edge lands at 36, half the side.
        val radius = (canvasMinSize - strokeWidth) / 2

        // 绘制圆弧
        drawArc(
            color = color,
            startAngle = rotation,
            sweepAngle = 300f,
            useCenter = false,
            topLeft = Offset(center.x - radius, center.y - radius),
            size = Size(radius * 2, radius * 2),
            style = Stroke(
                width = strokeWidth,
                cap = StrokeCap.Round
            )
        )
    }
}

/**
 * Renders the indicator with all default arguments inside MainAppTheme for the IDE preview.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    MainAppTheme {
        AppLoadingIndicator()
    }
}
