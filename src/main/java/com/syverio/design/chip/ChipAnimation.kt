/*
 * Groups the animation settings a chip can use: enter and exit transitions for appearing and
 * disappearing, a ContentTransform for swapping the chip's content, and values for press feedback.
 */
package com.syverio.design.chip

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.with
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring

/**
 * By default the chip fades while expanding or shrinking horizontally. The press spring uses
 * dampingRatio 0.5, which is below 1, so a scale toward 0.95 overshoots slightly before settling.
 */
data class ChipAnimation(
    val enter: EnterTransition = fadeIn() + expandHorizontally(),
    val exit: ExitTransition = fadeOut() + shrinkHorizontally(),
    val contentAnimation: ContentTransform = (fadeIn() + scaleIn()) with (fadeOut() + scaleOut()),
    val pressAnimation: Boolean = true,
    val pressScale: Float = 0.95f,
    val pressAnimationSpec: AnimationSpec<Float> = spring(dampingRatio = 0.5f, stiffness = 200f)
)
