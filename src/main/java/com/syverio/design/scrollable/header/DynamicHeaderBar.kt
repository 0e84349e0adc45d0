/*
 * Drives a full-width Surface header from scroll position: the scroll offset becomes a 0-to-1
 * target, a spring smooths it, and the smoothed progress blends background colour, content colour
 * and shadow elevation between their start and end values. The content lambda gets the blended
 * background colour, content colour and progress, so children can match the header.
 */
package com.syverio.design.scrollable.header

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.syverio.design.scrollable.AppScrollColumnState

@Composable
fun DynamicHeaderBar(
    scrollState: AppScrollColumnState,
    startDistance: Int = 100,
    endDistance: Int = 300,
    startBackgroundColor: Color = Color.Transparent,
    endBackgroundColor: Color = Color.White,
    startElevation: Dp = 0.dp,
    endElevation: Dp = 4.dp,
    startContentColor: Color = Color.White,
    endContentColor: Color = Color.Black,
    fraction: Float = 0.5f,
    modifier: Modifier = Modifier,
    content: @Composable (Color, Color, Float) -> Unit,
) {
    // A damping ratio below 1 lets the animation overshoot its target slightly before settling.
    val animationConfig = spring<Float>(stiffness = 200f, dampingRatio = 0.75f)

    // The target stays 0 until scrolling passes startDistance and is 1 from endDistance on, and
    // the spring chases each new target.
    val animatedProgress by animateFloatAsState(
        targetValue = scrollState.calculateTransitionValue(
            ScrollTransitionConfig(
                startDistance = startDistance,
                endDistance = endDistance,
                initialValue = 0f,
                finalValue = 1f,
            )
        ),
        animationSpec = animationConfig,
        label = "headerProgress"
    )

    // Colours clamp the progress because the overshoot can push it just past 0 or 1.
    val backgroundColor = lerp(startBackgroundColor, endBackgroundColor, animatedProgress.coerceIn(0f, 1f))
    val contentColor = lerp(startContentColor, endContentColor, animatedProgress.coerceIn(0f, 1f))
    val currentElevation = lerp(startElevation, endElevation, animatedProgress)

    Surface(
        modifier = modifier
            .fillMaxWidth(),
        color = backgroundColor,
        shadowElevation = currentElevation,
    ) {
        content(backgroundColor, contentColor, animatedProgress)
    }
}
