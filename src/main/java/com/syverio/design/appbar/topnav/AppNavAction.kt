/*
 * Maps each navigation action to the icon and accessibility label that CenterAlignedAppBar draws
 * in its navigation slot. The built-in variants use material icons, while Custom carries its own
 * icon and label.
 */
package com.syverio.design.appbar.topnav

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Menu
import androidx.compose.ui.graphics.vector.ImageVector

sealed class AppNavAction {
    object None : AppNavAction()
    object Back : AppNavAction()
    object Close : AppNavAction()
    object Menu : AppNavAction()
    data class Custom(
        val icon: ImageVector,
        val contentDescription: String? = null
    ) : AppNavAction()

    /**
     * Returns null for None, and CenterAlignedAppBar's null check then renders no IconButton at
     * all.
     */
    val actionIcon: ImageVector?
        get() = when (this) {
            is None -> null
            is Back -> Icons.Default.ArrowBack
            is Close -> Icons.Default.Close
            is Menu -> Icons.Default.Menu
            is Custom -> icon
        }

    /**
     * Built-in variants return fixed English labels; Custom returns its own, which defaults to
     * null.
     */
    val actionContentDescription: String?
        get() = when (this) {
            is None -> null
            is Back -> "Back"
            is Close -> "Close"
            is Menu -> "Menu"
            is Custom -> contentDescription
        }
}
