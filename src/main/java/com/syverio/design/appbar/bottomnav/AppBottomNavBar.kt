package com.syverio.design.appbar.bottomnav

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState

/**
 * 导航式底部导航栏，内部自动处理路由跳转
 */
@Composable
fun <T : AppBottomNavItem> AppBottomNavBar(
    controller: NavController,
    items: List<T>,
    config: AppBottomNavConfig = AppBottomNavConfig(),
    onItemClick: ((T) -> Unit)? = null,
    itemContent: (@Composable (T, Boolean, AppBottomNavConfig) -> Unit)? = null,
    visible: Boolean = false,
    content: (@Composable () -> Unit)? = null
) {
    val navBackStackEntry by controller.currentBackStackEntryAsState()
    // This is null until a destination exists. A null route selects no item.
    val currentRoute = navBackStackEntry?.destination?.route

    // Keyed on currentRoute so the handler never compares against a stale route. Tapping the tab
    // that is already selected does nothing: no callback and no navigation.
    val onItemClickHandler: (T) -> Unit = remember(currentRoute, onItemClick, controller) {
        { item ->
            if (!currentRoute.isRouteSelected(item.route)) {
                // The callback runs before navigation, and only on a real tab change.
                onItemClick?.invoke(item)
                controller.navigate(item.route) {
                    // Pops back to the graph's start destination, so switching tabs never stacks
                    // one tab on another. saveState keeps the state of the popped tab so that
                    // restoreState can bring it back.
                    popUpTo(controller.graph.findStartDestination().id) { saveState = true }
                    // Stops a second copy of the same destination from being pushed on top.
                    launchSingleTop = true
                    restoreState = true
                }
            }
        }
    }

    AppBottomNavBar(
        items = items,
        config = config,
        route = currentRoute,
        onItemClick = onItemClickHandler,
        itemContent = itemContent,
        visible = visible,
        content = content
    )
}

/**
 * 纯 UI 底部导航栏，不依赖导航框架
 */
@Composable
fun <T : AppBottomNavItem> AppBottomNavBar(
    items: List<T>,
    config: AppBottomNavConfig = AppBottomNavConfig(),
    route: String? = null,
    onItemClick: (T) -> Unit,
    itemContent: (@Composable (T, Boolean, AppBottomNavConfig) -> Unit)? = null,
    visible: Boolean = false,
    content: (@Composable () -> Unit)? = null
) {
    // Changes to config.elevation are animated rather than applied in one jump.
    val animatedElevation by animateDpAsState(
        targetValue = config.elevation,
        label = "elevation"
    )

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = animatedElevation),
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        color = config.getContainerColor(),
    ) {
        // A custom content slot replaces the whole Row. The items and onItemClick are then unused.
        if (content != null) {
            content()
        } else {
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                items.forEach { item ->
                    val selected = route.isRouteSelected(item.route)

                    AppBottomNavItemComponent(
                        label = item.label(),
                        iconRes = item.iconRes,
                        selected = selected,
                        selectedIconRes = item.selectedIconRes,
                        config = config,
                        visible = visible,
                        itemSize = config.itemSize,
                        customContent = if (itemContent != null) {
                            { tab, isSelected, config ->
                                @Suppress("UNCHECKED_CAST")
                                itemContent(tab as T, isSelected, config)
                            }
                        } else null,
                        onClick = { onItemClick(item) }
                    )
                }
            }
        }
    }
}

// ============================================================
// 内部实现
// ============================================================

private fun String?.isRouteSelected(target: String): Boolean =
    this != null && (this == target || (target.endsWith("/*") && this.startsWith(target.dropLast(2))))
