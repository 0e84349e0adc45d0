/*
 * Models the kinds of rows a drawer can show: clickable entries, dividers, custom composables and
 * section titles. They form a sealed hierarchy, so a when over them can be exhaustive.
 */
package com.syverio.design.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

sealed class DrawerItem {
    data class Item(
        val icon: ImageVector? = null,
        val selectedIcon: ImageVector? = null,
        val title: String,
        val subtitle: String? = null,
        val badge: DrawerBadge? = null,
        val onClick: () -> Unit
    ) : DrawerItem()

    /**
     * By default the gap is 8 dp above and below.
     */
    data class Divider(
        val padding: PaddingValues = PaddingValues(vertical = 8.dp)
    ) : DrawerItem()

    data class Custom(
        val content: @Composable () -> Unit
    ) : DrawerItem()
    
    data class Section(
        val title: String
    ) : DrawerItem()
}
