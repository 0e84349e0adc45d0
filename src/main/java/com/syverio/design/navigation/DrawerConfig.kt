/*
 * Bundles optional header and footer composables, the item list and a style for one drawer.
 */
package com.syverio.design.navigation

import androidx.compose.runtime.Composable

data class DrawerConfig(
    val header: (@Composable () -> Unit)? = null,
    val items: List<DrawerItem> = emptyList(),
    val footer: (@Composable () -> Unit)? = null,
    val style: DrawerStyle = DrawerStyle()
)
