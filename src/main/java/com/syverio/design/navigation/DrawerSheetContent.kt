package com.syverio.design.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * Content of the [androidx.compose.material3.ModalDrawerSheet] shown by the navigation drawer.
 */
internal fun drawerSheetContent(
    config: DrawerConfig,
    selectedItemIndex: Int,
): @Composable ColumnScope.() -> Unit = {
    DrawerContent(config, selectedItemIndex)
}
