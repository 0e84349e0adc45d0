/*
 * Wraps the config's navigation icon and click handler as a composable lambda that draws an
 * IconButton.
 */
package com.syverio.design.navigation

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

private class TopBarNavigationButton(
    private val config: TopBarConfig,
    private val onNavigationClick: (() -> Unit)?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Emits nothing unless both the icon and the handler are non-null.
        if (config.navigationIcon != null && onNavigationClick != null) {
            IconButton(onClick = onNavigationClick, content = TopBarNavigationIconContent(config))
        }
    }
}
