package com.syverio.design.appbar.topnav

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.syverio.design.appbar.AppBarConfig

/**
 * A configured TopAppBar that sets the background color and content color.
 * also, allows for a navigation icon and various actions to be added.
 *
 * @param config The configuration for the app bar.
 * @param title The title of the app bar.
 * @param customTitle The content to be displayed as the title.
 * @param appNavAction The action to be displayed as the navigation icon.
 * @param customNavigation The content to be displayed as the navigation icon that overrides the [appNavAction].
 * @param onNavActionClick The action to be performed when the navigation icon is clicked.
 * @param actions The actions to be displayed at the end of the app bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StandardAppBar(
    modifier: Modifier = Modifier,
    config: AppBarConfig = AppBarConfig(),
    title: String?= null,
    customTitle: @Composable (() -> Unit)? = null,
    appNavAction: AppNavAction = AppNavAction.None,
    customNavigation: @Composable (() -> Unit)? = null,
    onNavActionClick: () -> Unit = { },
    actions: @Composable() (RowScope.() -> Unit) = { },
) {
    // One config.contentColor tints the navigation icon, title and actions alike.
    TopAppBar(
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = config.backgroundColor,
            navigationIconContentColor = config.contentColor,
            titleContentColor = config.contentColor,
            actionIconContentColor = config.contentColor,
        ),
        modifier = modifier,
        title = {
            if (customTitle != null)  customTitle()
            else if (title != null) {
                // Reached only when customTitle is null; it always takes priority over title. If
                // both are null the title slot stays empty. Long titles are cut to one ellipsized
                // line.
                Text(
                    title,
                    style = MaterialTheme.typography.titleLarge,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        },
        actions = actions,
        navigationIcon = {
            if (customNavigation != null) customNavigation()
            else {
                // Copied into a local so the null check below smart-casts it to non-null for Icon.
                val actionIcon = appNavAction.actionIcon
                // With no icon nothing is drawn, so onNavActionClick can never fire. When
                // customNavigation is given, onNavActionClick is ignored entirely.
                if (actionIcon != null) {
                    IconButton(onClick = onNavActionClick) {
                        Icon(actionIcon, appNavAction.actionContentDescription)
                    }
                }
            }
        }
    )
}
