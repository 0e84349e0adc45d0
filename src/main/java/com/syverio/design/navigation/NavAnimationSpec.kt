package com.syverio.design.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition

/**
 * Custom animation spec for enter/exit transitions.
 */
data class NavAnimationSpec(
    val enter: EnterTransition,
    val exit: ExitTransition,
    val popEnter: EnterTransition? = null,
    val popExit: ExitTransition? = null,
)
