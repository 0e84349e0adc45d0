/*
 * Draws a Material 3 large top app bar whose colors come from an AppBarConfig, with title and
 * navigation slots built from either custom composables or plain values. In each slot, a custom
 * composable takes precedence over the simple value. The actions and scroll behavior are passed
 * straight through to LargeTopAppBar.
 */
package com.syverio.design.appbar.topnav

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.syverio.design.appbar.AppBarConfig

@Composable
fun LargeAppBar(
    modifier: Modifier = Modifier,
    config: AppBarConfig = AppBarConfig(),
    title: String? = null,
    titleContent: @Composable (() -> Unit)? = null,
    navigation: AppNavAction = AppNavAction.None,
    navigationContent: @Composable (() -> Unit)? = null,
    onNavActionClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    // The single config content color is applied to the title, navigation icon and action icons,
    // so they always match. The container uses the background color.
    val colors = TopAppBarDefaults.largeTopAppBarColors(
        containerColor = config.backgroundColor,
        titleContentColor = config.contentColor,
        navigationIconContentColor = config.contentColor,
        actionIconContentColor = config.contentColor
    )

    LargeTopAppBar(
        modifier = modifier,
        title = {
            if (titleContent != null) {
                // titleContent wins whenever it is given, and title is then ignored. If both are
                // null, the title slot stays empty.
                titleContent()
            } else if (title != null) {
                // Long titles are kept to one unwrapped line and cut off with an ellipsis.
                Text(
                    text = title,
                    style = MaterialTheme.typography.headlineMedium,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
            }
        },
        navigationIcon = {
            if (navigationContent != null) {
                // A custom navigation composable replaces the icon button entirely, so
                // onNavActionClick is not attached here.
                navigationContent()
            } else {
                // When the action has no icon, no button is drawn and onNavActionClick is never
                // reachable.
                navigation.actionIcon?.let { icon ->
                    IconButton(onClick = onNavActionClick) {
                        Icon(
                            imageVector = icon,
                            contentDescription = navigation.actionContentDescription
                        )
                    }
                }

            }
        },
        actions = actions,
        colors = colors,
        scrollBehavior = scrollBehavior
    )
}
