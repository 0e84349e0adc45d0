package com.syverio.design.button

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.with
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

/**
 * Button animation configuration.
 */
data class ButtonAnimation(
    val scaleEnabled: Boolean = true,
    val scaleAmount: Float = 0.95f,
    val scaleAnimationSpec: AnimationSpec<Float> = spring(
        dampingRatio = Spring.DampingRatioMediumBouncy,
        stiffness = Spring.StiffnessLow
    ),
    val pressAnimationDuration: Int = 100,
    val releaseAnimationDuration: Int = 300,
    val contentAnimation: ContentTransform = fadeIn() + scaleIn() with fadeOut() + scaleOut()
)
