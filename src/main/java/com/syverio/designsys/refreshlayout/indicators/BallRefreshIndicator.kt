/*
 * Draws three balls that pulse in size while the state reports refreshing, and draws them still,
 * in the second color, when it does not. A coroutine keyed on the refreshing flag stores the clock
 * about every 60 ms, and the canvas turns that time into each ball's phase. Each ball starts 120
 * ms after the one before it.
 */
package com.syverio.designsys.refreshlayout.indicators

import android.view.animation.AccelerateDecelerateInterpolator
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.syverio.designsys.refreshlayout.ComposeRefreshState
import kotlinx.coroutines.delay

@Composable
fun BallRefreshIndicator(
    state: ComposeRefreshState,
    modifier: Modifier = Modifier,
    color1: Color = Color(0xFF33AAFF),
    color2: Color = Color(0xFFEEEEEE),
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp),
        contentAlignment = Alignment.Center,
    ) {
        val density = LocalDensity.current
        val ballRadiusPx = with(density) { 8.dp.toPx() }
        val ballSpacingPx = with(density) { 8.dp.toPx() }
        val beginDelayMs = 120L
        val moveDurationMs = 750L
        val interpolator = AccelerateDecelerateInterpolator()
        val activeColor = if (state.isRefreshing) color1 else color2

        // This is taken again each time the refreshing flag flips, so every new refresh starts its
        // pulse from zero.
        val startTime = remember(state.isRefreshing) { if (state.isRefreshing) System.currentTimeMillis() else 0L }
        val currentTime = remember { mutableStateOf(0L) }

        // Ticks the clock while refreshing; the effect is restarted whenever isRefreshing changes
        LaunchedEffect(state.isRefreshing) {
            if (state.isRefreshing) {
                while (true) {
                    currentTime.value = System.currentTimeMillis()
                    delay(60L)
                }
            }
        }

        Canvas(modifier = Modifier.wrapContentSize()) {
            for (i in 0 until 3) {
                // For example, 1000 ms into a refresh, ball 0 gets 880 ms, 880 % 750 = 130,
                // progress about 0.17; ball 2 gets 640 ms, progress about 0.85. Before its delay
                // has passed, a ball stays at progress 0.
                val elapsedTime = currentTime.value - startTime
                val duration = elapsedTime - (i + 1) * beginDelayMs
                var progress = 0f
                if (duration > 0) {
                    val elapsedTimeInFrame = duration % moveDurationMs
                    progress = (elapsedTimeInFrame / moveDurationMs.toFloat())
                }
                val factor = interpolator.getInterpolation(progress)

                // Size shrinks from 1.0 to 0.3 over the first half of the eased cycle and grows
                // back to 1.0 over the second half; both branches give 0.3 at factor 0.5, so there
                // is no jump.
                val scale = if (state.isRefreshing) {
                    if (factor < 0.5f) {
                        1 - 2 * factor * 0.70f
                    } else {
                        2 * factor * 0.70f - 0.4f
                    }
                } else {
                    1.0f
                }

                // Centers fall at -24, 0 and +24 dp from the canvas origin, leaving an 8 dp gap
                // between neighbours; scaling about the center keeps each ball in place.
                val cx = (i - 1) * (ballSpacingPx + 2 * ballRadiusPx)
                val pivot = Offset(cx, 0f)

                withTransform({
                    scale(scale, scale, pivot = pivot)
                }) {
                    drawCircle(
                        color = activeColor,
                        radius = ballRadiusPx,
                        center = pivot,
                    )
                }
            }
        }
    }
}
