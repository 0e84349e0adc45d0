package com.syverio.design.navigation

/**
 * Animation types for navigation transitions.
 */
sealed class NavAnimationType {
    /** No animation — instant switch */
    data object None : NavAnimationType()
    /** Crossfade */
    data object Fade : NavAnimationType()
    /** Slide left/right */
    data object Slide : NavAnimationType()
    /** Scale in/out */
    data object Scale : NavAnimationType()
    /** Custom animation spec */
    data class Custom(val spec: NavAnimationSpec) : NavAnimationType()
}
