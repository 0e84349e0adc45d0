package com.zj.compose.refreshlayout.indicators

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.unit.dp
import com.syverio.designsys.refreshlayout.RefreshHeaderState

/**
 * Standard arrow indicator for pull-to-refresh.
 *
 * Displays a downward arrow that rotates to 180° when ready to release.
 *
 * @param headerState Current refresh header state
 * @param modifier Modifier for the indicator
 * @param color Arrow color
 */
@Composable
fun ArrowIndicator(
    headerState: RefreshHeaderState,
    modifier: Modifier = Modifier.size(24.dp),
    color: Color = Color.Gray
) {
    // Calculate rotation angle: 0° when pulling, 180° when ready to release
    val rotationAngle by animateFloatAsState(
        targetValue = if (headerState == RefreshHeaderState.ReleaseToRefresh) 180f else 0f,
        animationSpec = tween(
            durationMillis = 300,
            easing = LinearEasing
        ),
        label = "ArrowRotation"
    )

    androidx.compose.foundation.Canvas(
        modifier = modifier
    ) {
        val w = size.width
        val h = size.height

        // Every dimension scales from the width, so the arrow resizes with the modifier. The tip
        // and shaft use the height, so a non-square size stretches it.
        val arrowLength = w * 0.13f

        // Pivoting at the canvas centre keeps the arrow inside the same bounds when it turns 180°
        // to point up for ReleaseToRefresh.
        withTransform({
            // Rotate around center
            rotate(
                degrees = rotationAngle,
                pivot = Offset(w / 2, h / 2)
            )
        }) {
            val centerX = w / 2f
            val centerY = h / 2f
            // Offsets of the arrow head edges (arrowLength * cos 45°)
            val headOffset = arrowLength * 0.70710677f
            val headY = centerY - headOffset
            val halfShaft = arrowLength / 2f
            val shaftLeft = centerX - halfShaft
            val shaftRight = centerX + halfShaft
            // For w = h = 100: arrowLength 13, headOffset ≈ 9.19, headY ≈ 40.81. The shaft runs
            // from x 43.5 to 56.5, and shaftBottom ≈ 100 − 18.38 − 6.5 = 75.12.
            val shaftBottom = h - arrowLength / 0.70710677f - halfShaft

            // Arrow tip at the bottom center, head edges going up to the sides, shaft up to the top edge
            val path = Path().apply {
                // The barbs touch x = 0 and x = w, so the head spans the full width. close()
                // returns to the tip for both the fill and the outline.
                moveTo(centerX, h)
                lineTo(0f, centerY)
                lineTo(headOffset, headY)
                lineTo(shaftLeft, shaftBottom)
                lineTo(shaftLeft, 0f)
                lineTo(shaftRight, 0f)
                lineTo(shaftRight, shaftBottom)
                lineTo(w - headOffset, headY)
                lineTo(w, centerY)
                close()
            }

            // Draw path
            drawPath(
                path = path,
                color = color,
            )

            // Draw outline
            drawPath(
                path = path,
                color = color,
                style = Stroke(width = 0.5.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
            )
        }
    }
}
