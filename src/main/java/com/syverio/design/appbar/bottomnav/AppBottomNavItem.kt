/*
 * Describes one bottom navigation destination by its route, title and drawable resource ids, and
 * turns those ids into a Painter during composition. The class and all its properties are open, so
 * subclasses can override them.
 */
package com.syverio.design.appbar.bottomnav

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

/**
 * Item data for Bottom Navigation
 */
open class AppBottomNavItem(
    open val route: String,
    open val title: String,
    open val selectedIcon: Int,
    open val unselectedIcon: Int? = null,
    open val unselectedIconDark: Int? = null,
    open val badgeCount: Int? = null,
    open val contentDescription: String? = null
) {
    /**
     * Get icon painter based on selected state
     */
    @Composable
    fun getIcon(selected: Boolean, isDarkMode: Boolean = false): Painter {
        val iconResId = if (selected) {
            selectedIcon
        } else {
            if (isDarkMode) {
                // An unselected icon uses the variant for the current mode and falls back to
                // selectedIcon when that variant is null. For example, dark mode with
                // unselectedIconDark null draws the selected icon.
                unselectedIconDark ?: selectedIcon
            } else {
                unselectedIcon ?: selectedIcon
            }
        }
        return painterResource(iconResId)
    }

    /**
     * Get content description for accessibility
     */
    fun getItemContentDescription(): String {
        // When contentDescription is null, accessibility services read the visible title instead.
        return contentDescription ?: title
    }
}
