/*
 * Predefined enter/exit pairs, each with pop variants that mirror the forward pair for back
 * navigation. AnimatedNavHost maps Fade, Slide and Scale to fade, slideLeft and scale, and reads
 * only enter and exit; the other specs reach it through NavAnimationType.Custom.
 */
package com.syverio.design.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically

// ── Predefined animation specs ────────────────────────────────────

object NavAnimations {
    /**
     * Pop transitions match the forward ones because a fade has no direction.
     */
    val fade = NavAnimationSpec(
        enter = fadeIn(),
        exit = fadeOut(),
        popEnter = fadeIn(),
        popExit = fadeOut(),
    )

    /**
     * The lambda gets the full width in pixels: content enters from +width (the right edge) and
     * exits to -width (the left); pop reverses both.
     */
    val slideLeft = NavAnimationSpec(
        enter = slideInHorizontally { width -> width },
        exit = slideOutHorizontally { width -> -width },
        popEnter = slideInHorizontally { width -> -width },
        popExit = slideOutHorizontally { width -> width },
    )

    /**
     * Mirror of slideLeft, so new content enters from the left.
     */
    val slideRight = NavAnimationSpec(
        enter = slideInHorizontally { width -> -width },
        exit = slideOutHorizontally { width -> width },
        popEnter = slideInHorizontally { width -> width },
        popExit = slideOutHorizontally { width -> -width },
    )

    /**
     * A positive height offset lies below the content, so it enters from the bottom and exits
     * upward.
     */
    val slideUp = NavAnimationSpec(
        enter = slideInVertically { height -> height },
        exit = slideOutVertically { height -> -height },
        popEnter = slideInVertically { height -> -height },
        popExit = slideOutVertically { height -> height },
    )

    /**
     * Mirror of slideUp, so content enters from the top.
     */
    val slideDown = NavAnimationSpec(
        enter = slideInVertically { height -> -height },
        exit = slideOutVertically { height -> height },
        popEnter = slideInVertically { height -> height },
        popExit = slideOutVertically { height -> -height },
    )

    /**
     * The `+` combines the scale and the fade so they run together as one transition.
     */
    val scale = NavAnimationSpec(
        enter = scaleIn() +
                fadeIn(),
        exit = scaleOut() +
                fadeOut(),
        popEnter = scaleIn() +
                fadeIn(),
        popExit = scaleOut() +
                fadeOut(),
    )

    /**
     * Pop transitions stay null unless they are given.
     */
    fun custom(
        enter: EnterTransition,
        exit: ExitTransition,
        popEnter: EnterTransition? = null,
        popExit: ExitTransition? = null,
    ) = NavAnimationSpec(enter, exit, popEnter, popExit)
}
