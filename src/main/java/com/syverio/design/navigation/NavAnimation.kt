package com.syverio.design.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * A generic animated host (like NavHost but for single content).
 * Wrap your top-level content with this to get consistent page-level animations.
 * With [NavAnimationType.None] the content is shown directly, without animation.
 *
 *   AnimatedNavHost(
 *     visible = true,
 *     type = NavAnimationType.Slide,
 *   ) {
 *     ...
 *   }
 */
@Composable
fun AnimatedNavHost(
    visible: Boolean,
    type: NavAnimationType = NavAnimationType.None,
    content: @Composable () -> Unit,
) {
    // Slide maps only to slideLeft; other directions need Custom.
    val spec = when (type) {
        NavAnimationType.None -> null
        NavAnimationType.Fade -> NavAnimations.fade
        NavAnimationType.Slide -> NavAnimations.slideLeft
        NavAnimationType.Scale -> NavAnimations.scale
        is NavAnimationType.Custom -> type.spec
    }

    // None yields a null spec, so content composes directly and visible is not consulted.
    if (spec == null) {
        content()
    } else {
        // Only enter and exit are used here; popEnter and popExit are ignored.
        AnimatedVisibility(
            visible = visible,
            enter = spec.enter,
            exit = spec.exit,
        ) {
            content()
        }
    }
}

@Composable
fun rememberNavAnimationState(): NavAnimationState = remember { NavAnimationState() }
