/*
 * Adapts a TopBarAction into a composable lambda that draws its icon, tinted with the config
 * style's content color.
 */
package com.syverio.design.navigation

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private class TopBarActionIcon(
    private val action: TopBarAction,
    private val config: TopBarConfig
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Requires an Icon action; any other subtype fails the cast.
        Icon(
            imageVector = (action as TopBarAction.Icon).icon,
            contentDescription = action.contentDescription,
            tint = config.style.contentColor
        )
    }
}
