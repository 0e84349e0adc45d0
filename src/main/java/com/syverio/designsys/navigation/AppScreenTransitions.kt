/*
 * Supplies the navigation host with horizontal slide animations: a pushed screen enters from the
 * right while the old one leaves to the left, and popping runs the same motion in reverse.
 */
package com.syverio.designsys.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavBackStackEntry
import com.ramcosta.composedestinations.animations.NavHostAnimatedDestinationStyle

object AppScreenTransitions : NavHostAnimatedDestinationStyle() {

    /**
     * Each offset lambda receives the full content width, so returning width starts the new screen
     * exactly one width off the right edge.
     */
    override val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition
        get() = {
            slideInHorizontally { width -> width }
        }

    override val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition
        get() = {
            slideOutHorizontally { width -> -width }
        }

    override val popEnterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition
        get() = {
            slideInHorizontally { width -> -width }
        }

    override val popExitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition
        get() = {
            slideOutHorizontally { width -> width }
        }
}
