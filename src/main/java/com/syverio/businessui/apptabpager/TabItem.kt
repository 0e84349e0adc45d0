/*
 * Holds a tab's title and the icons for its selected and unselected states.
 */
package com.syverio.businessui.apptabpager

import androidx.compose.ui.graphics.vector.ImageVector

data class TabItem(
    val title: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector
)
