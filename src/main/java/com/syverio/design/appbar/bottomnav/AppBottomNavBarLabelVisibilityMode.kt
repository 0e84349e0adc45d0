/*
 * Enumerates the three label visibility modes that a bottom navigation bar can be set to.
 */
package com.syverio.design.appbar.bottomnav

enum class AppBottomNavBarLabelVisibilityMode {
    ALWAYS, SELECTED, NEVER
}
