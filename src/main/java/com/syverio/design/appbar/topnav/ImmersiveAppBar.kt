/*
 * Lays a top app bar over the caller's content inside one Box, so the content can extend under the
 * status bar while the bar itself is padded below it. The bar's container is always transparent.
 * Its title, navigation icon and actions all take their color from config.contentColor. A custom
 * title or navigation slot takes precedence over the title string and the action's icon.
 */
package com.syverio.design.appbar.topnav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

import com.syverio.design.appbar.AppBarConfig

/**
 * 状态栏沉浸式的topAppbar
 * ⓘ：背景色跟随内容即可
 *
 * @param config 样式相关配置
 * @param title 导航标题
 * @param customTitle 自定义导航标题，与[title]冲突, 优先级高
 * @param action 默认导航事件
 * @param customNavigation 自定义的导航事件
 * @param onNavActionClick navigation事件
 * @param actions 表头栏右边的事件
 * @param content 位于导航栏下层的内容
 */
@Composable
fun ImmersiveAppBar(
    modifier: Modifier = Modifier,
    config: AppBarConfig = AppBarConfig(backgroundColor = Color.Transparent, isImmersive = true),
    title: String? = null,
    customTitle: (@Composable () -> Unit)? = null,
    action: AppNavAction = AppNavAction.Back,
    customNavigation: (@Composable () -> Unit)? = null,
    onNavActionClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
) {
    // The caller's modifier sizes the Box, and both the content and the bar start at its top-left
    // corner.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // This is drawn before TopAppBar, so the bar is painted on top of this content wherever
        // they overlap.
        content()
        TopAppBar(
            title = {
                if (customTitle != null) {
                    // When both are given, customTitle wins and the title string is ignored.
                    customTitle()
                } else if (title != null) {

                    // Keeping the title to one line with an ellipsis stops a long title from
                    // growing the bar's height.
                    Text(
                        text = title,
                        color = config.contentColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
            },
            modifier = Modifier.statusBarsPadding(),
            navigationIcon = {
                if (customNavigation != null) {
                    customNavigation()
                } else {
                    // If actionIcon is null, no navigation button is drawn at all, so
                    // onNavActionClick has nothing to trigger it.
                    action.actionIcon?.run {
                        IconButton(onClick = onNavActionClick) {
                            // The tint is set here as well as through navigationIconContentColor,
                            // and both use config.contentColor.
                            Icon(
                                imageVector = this, contentDescription = action.actionContentDescription,
                                tint = config.contentColor
                            )
                        }
                    }
                }

            }, actions = actions, colors = TopAppBarDefaults.topAppBarColors(
                navigationIconContentColor = config.contentColor,
                containerColor = Color.Transparent,
                titleContentColor = config.contentColor,
                actionIconContentColor = config.contentColor
            )
        )
    }
}
