/*
 * Holds one bottom bar entry's icons, label, badge, enabled flag, route and arguments; icon and
 * route are the only fields without defaults.
 */
package com.syverio.design.navigation

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomBarItem(
    val icon: ImageVector,
    val selectedIcon: ImageVector? = null,
    val label: String? = null,
    val badge: BottomBarBadge? = null,
    val enabled: Boolean = true,
    val route: String,
    val arguments: List<String> = emptyList(),
)
