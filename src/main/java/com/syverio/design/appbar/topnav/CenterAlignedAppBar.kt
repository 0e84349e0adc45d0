package com.syverio.design.appbar.topnav

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.syverio.design.appbar.AppBarConfig

/**
 * Stateless, reusable Top App Bar using the Material 3 Center Aligned variant.
 * 
 * Features:
 * - Configurable via [config]
 * - Supports custom title composables via [customTitle]
 * - Supports custom navigation icons via [action] or [customNavigation]
 * - Dynamic actions slot via [actions]
 *
 * @param modifier Modifier for the AppBar.
 * @param config [AppBarConfig] for colors.
 * @param title The text to display in the title.
 * @param customTitle A slot for a custom title composable.
 * @param action The type of navigation action icon to show.
 * @param customNavigation A slot for a custom navigation icon composable.
 * @param onNavActionClick Callback for the built-in navigation action icon.
 * @param actions A slot for custom action icons/buttons on the right.
 */
@Composable
fun CenterAlignedAppBar(
    modifier: Modifier = Modifier,
    config: AppBarConfig = AppBarConfig(),
    title: String? = null,
    customTitle: @Composable (() -> Unit)? = null,
    action: AppNavAction = AppNavAction.None,
    customNavigation: @Composable (() -> Unit)? = null,
    onNavActionClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {}
) {
    // A single config.contentColor tints the title, the navigation icon and the action icons
    // alike.
    val defaultColors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = config.backgroundColor,
        titleContentColor = config.contentColor,
        navigationIconContentColor = config.contentColor,
        actionIconContentColor = config.contentColor
    )

    CenterAlignedTopAppBar(
        title = {
            if (customTitle != null) {
                // customTitle takes precedence over title; with both null the title slot stays
                // empty.
                customTitle()
            } else if (title != null) {
                // Limited to one ellipsized line so a long title is cut off rather than wrapping.
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleLarge,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        },
        modifier = modifier,
        navigationIcon = {
            if (customNavigation != null) {
                // customNavigation fully replaces the built-in button, so action and
                // onNavActionClick are ignored here.
                customNavigation()
            } else {
                // For AppNavAction.None the icon is null, so no IconButton is drawn and
                // onNavActionClick cannot fire.
                action.actionIcon?.let { icon ->
                    IconButton(onClick = onNavActionClick) {
                        // A Custom action built without a contentDescription passes null here.
                        Icon(
                            imageVector = icon,
                            contentDescription = action.actionContentDescription
                        )
                    }
                }
            }
        },
        actions = actions,
        colors = defaultColors
    )
}
