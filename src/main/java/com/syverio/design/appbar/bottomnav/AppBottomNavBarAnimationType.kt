/*
 * Enumerates the six animation choices that a bottom navigation bar can be configured with.
 */
package com.syverio.design.appbar.bottomnav

enum class AppBottomNavBarAnimationType {
    NONE, FADE, SCALE, BOUNCE, SLIDE, CUSTOM
}
