/*
 * Animates a floating button to a given snap position with a bouncy spring, which overshoots
 * because its damping ratio of 0.5 is below one.
 */
package com.syverio.design.floating

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.spring
import androidx.compose.ui.geometry.Offset

suspend fun snapButtonPosition(
    buttonPosition: Animatable<Offset, AnimationVector2D>,
    snapPosition: Offset,
) {
    buttonPosition.animateTo(
        targetValue = snapPosition,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 200f)
    )
}
