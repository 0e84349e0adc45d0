/*
 * Moves a floating button by a drag delta and keeps it fully on screen, animating there over 50 ms
 * instead of jumping.
 */
package com.syverio.design.floating

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlin.ranges.coerceIn

suspend fun moveButtonPosition(
    buttonPosition: Animatable<Offset, AnimationVector2D>,
    dragAmount: Offset,
    screenWidthPx: Float,
    screenHeightPx: Float,
    buttonSize: MutableState<Offset>,
) {
    val newOffset = buttonPosition.value + dragAmount

    // The upper bound subtracts the button's width so its right edge stays visible; for example,
    // screen 1080 and button 150 limit x to 0..930.
    val clampedX = newOffset.x.coerceIn(
        minimumValue = 0f,
        maximumValue = screenWidthPx - buttonSize.value.x
    )

    val clampedY = newOffset.y.coerceIn(
        minimumValue = 0f,
        maximumValue = screenHeightPx - buttonSize.value.y
    )

    buttonPosition.animateTo(
        targetValue = Offset(clampedX, clampedY),
        animationSpec = tween(durationMillis = 50, delayMillis = 0),
    )
}
