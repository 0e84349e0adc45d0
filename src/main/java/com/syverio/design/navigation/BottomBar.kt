/*
 * Draws a Material 3 bottom navigation bar from a NavController and a BottomBarConfig, plus two
 * wrappers around it. BottomBar watches the current back stack entry, so each change of
 * destination recomposes it and recomputes which item is selected. A click navigates to the item's
 * route, saving the state of the tabs it pops and restoring the state saved for the target.
 * HideableBottomBar slides the same bar in and out vertically, and BottomBarWithFab layers caller
 * content above it. All colors, sizes and flags come from the config's style and item fields.
 */
package com.syverio.design.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.syverio.design.theme.MainAppTheme

/**
 * 底部导航栏组件
 *
 * @param navController 导航控制器
 * @param config 底部导航配置
 */
@Composable
fun BottomBar(
    navController: NavController,
    config: BottomBarConfig,
    modifier: Modifier = Modifier,
) {
    // 观察当前路由
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // The destination is null until the back stack has an entry, and then no item counts as
    // selected.
    val currentDestination = navBackStackEntry?.destination

    Column(modifier = modifier.fillMaxWidth()) {
        // The divider is optional and sits above the bar inside the Column.
        if (config.showDivider) {
            HorizontalDivider(
                thickness = config.style.dividerThickness,
                color = config.style.dividerColor,
            )
        }
        NavigationBar(
            modifier = Modifier.height(config.style.height),
            containerColor = config.style.backgroundColor,
            tonalElevation = config.style.elevation,
        ) {
            // Items are drawn in list order, and an empty list gives an empty bar.
            config.items.forEach { item ->
                // 判断是否选中
                val isSelected = currentDestination?.hierarchy?.any {
                    it.route?.startsWith(item.route) == true
                } == true

                // 标签文本
                val labelContent: (@Composable () -> Unit)? = if (config.showLabels && item.label != null) {
                    { bottomBarLabel(item) }
                } else {
                    // With no label slot, the item shows only its icon.
                    null
                }

                // NavigationBarItem 的颜色配置
                val itemColors = NavigationBarItemDefaults.colors(
                    selectedIconColor = config.style.selectedItemColor,
                    selectedTextColor = config.style.selectedItemColor,
                    indicatorColor = config.style.selectedItemColor.copy(alpha = 0.12f),
                    unselectedIconColor = config.style.unselectedItemColor,
                    unselectedTextColor = config.style.unselectedItemColor,
                )

                // 导航项
                NavigationBarItem(
                    selected = isSelected,
                    onClick = remember(item, navController) {
                        {
                            // Disabled items ignore clicks here as well as through the enabled
                            // flag passed below.
                            if (item.enabled) {
                                navController.navigate(item.route) {
                                    // Popping back to the graph's start destination keeps repeated
                                    // tab switches from piling up entries, and saveState keeps the
                                    // popped entries' state.
                                    popUpTo(navController.graph.findStartDestination().id) {
                                        saveState = true
                                    }

                                    // 避免在栈顶重复创建同一目的地
                                    launchSingleTop = true
                                    // This brings back any state saved when the user last left
                                    // this item's route.
                                    restoreState = true
                                }
                            }
                        }
                    },
                    icon = {
                        bottomBarIcon(
                            isSelected, item, config
                        )
                    },
                    label = labelContent,
                    enabled = item.enabled,
                    colors = itemColors,
                )
            }
        }
    }
}

/**
 * 带滑入滑出动画、可隐藏的底部导航
 *
 * @param visible 是否显示
 * @param navController 导航控制器
 * @param config 底部导航配置
 */
@Composable
fun HideableBottomBar(
    visible: Boolean,
    navController: NavController,
    config: BottomBarConfig,
    modifier: Modifier = Modifier,
) {
    // Both lambdas return the full height, so the bar enters from and leaves to exactly its own
    // height below its resting place; a bar 80 px tall starts and ends 80 px down.
    val offsetProvider: (Int) -> Int = remember { { it } }
    val exitOffsetProvider: (Int) -> Int = remember { { it } }

    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(initialOffsetY = offsetProvider),
        exit = slideOutVertically(targetOffsetY = exitOffsetProvider),
    ) {
        // The caller's modifier goes to the inner bar, not to the animated container.
        BottomBar(navController = navController, config = config, modifier = modifier)
    }
}

/**
 * 带中央按钮（FAB）的底部导航
 *
 * @param navController 导航控制器
 * @param config 底部导航配置
 * @param fabContent FAB内容
 */
@Composable
fun BottomBarWithFab(
    navController: NavController,
    config: BottomBarConfig,
    modifier: Modifier = Modifier,
    fabContent: @Composable () -> Unit,
) {
    // The bar is aligned to the bottom and the FAB slot to the top center. The offset moves the
    // FAB 28 dp up without changing the Box's measured size.
    Box(modifier = modifier.fillMaxWidth()) {
        // 底部导航栏
        BottomBar(
            navController = navController,
            config = config,
            modifier = Modifier.align(Alignment.BottomCenter)
        )

        // 中央FAB
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .offset(y = (-28).dp), // FAB向上偏移
        ) {
            // Being drawn after the bar, this content appears on top of it.
            fabContent()
        }
    }
}

/**
 * 底部导航预览
 */
@Preview(showBackground = true)
@Composable
fun BottomBarPreview() {
    // Three sample items for the preview, each with a distinct route.
    val items = listOf(
        BottomBarItem(
            icon = Icons.Default.Home,
            label = "首页",
            route = "home",
        ), BottomBarItem(
            icon = Icons.Default.Favorite,
            label = "收藏",
            route = "favorite",
        ), BottomBarItem(
            icon = Icons.Default.Person,
            label = "我的",
            route = "profile",
        )
    )

    // The fresh controller has no back stack entry here, so no item is shown as selected.
    MainAppTheme {
        BottomBar(
            navController = rememberNavController(), config = BottomBarConfig(
                items = items
            )
        )
    }
}
