/*
 * Moves both animatables straight to the values in the two float states, with no animation. It
 * suspends, so it must be called from a coroutine.
 */
package com.syverio.main

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState

suspend fun snapOffsets(
    offsetAnimX: Animatable<Float, AnimationVector1D>,
    offsetAnimY: Animatable<Float, AnimationVector1D>,
    offsetX: MutableFloatState,
    offsetY: MutableFloatState
) {
    offsetAnimX.snapTo(offsetX.floatValue)
    offsetAnimY.snapTo(offsetY.floatValue)
}
