package com.syverio.design.appbar.bottomnav

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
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
    // Collecting the back stack as state makes this recompose on every navigation change,
    // including navigation started elsewhere, so currentRoute stays current.
    val navBackStackEntry by controller.currentBackStackEntryAsState()
    val currentRoute = navBackStackEntry?.destination?.route

    // Keying remember on currentRoute gives the closure the latest route. A click on the item that
    // is already selected does nothing, so onItemClick fires only when navigation will actually
    // happen.
    val onItemClickHandler: (T) -> Unit = remember(currentRoute, onItemClick, controller) {
        { item ->
            if (!currentRoute.isRouteSelected(item.route)) {
                onItemClick?.invoke(item)
                controller.navigate(item.route) {
                    // Popping up to the graph's start destination with saveState, together with
                    // restoreState, keeps at most one entry per tab above the start destination
                    // and brings back a tab's saved state when it is reopened; launchSingleTop
                    // stops the same destination from stacking on top of itself.
                    popUpTo(controller.graph.findStartDestination().id) { saveState = true }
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
    // The shadow eases to a new value whenever config.elevation changes between recompositions,
    // instead of jumping.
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
        // When content is given, the items, route and onItemClick parameters are not drawn or used
        // here at all.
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

                    // The wrapper casts back to T for itemContent; the value it receives is the
                    // same item taken from items, so it already is a T.
                    AppBottomNavItemComponent(
                        item = item,
                        selected = selected,
                        config = config,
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

/**
 * 单个底部导航项：图标、角标、文字与指示条；传入 customContent 时由其绘制整个条目
 */
@Composable
private fun RowScope.AppBottomNavItemComponent(
    item: AppBottomNavItem,
    selected: Boolean,
    config: AppBottomNavConfig,
    customContent: (@Composable (AppBottomNavItem, Boolean, AppBottomNavConfig) -> Unit)?,
    onClick: () -> Unit,
) {
    // Progress runs toward 1 when the item becomes selected and back toward 0 when it is
    // deselected, using config.animationSpec. Icon scale and alpha read this value.
    val progress by animateFloatAsState(
        targetValue = if (selected) 1f else 0f,
        animationSpec = config.animationSpec,
        label = "navItem"
    )
    // Setting indication to null removes the ripple; the remembered interaction source survives
    // recomposition.
    Column(
        modifier = Modifier
            .weight(1f)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(config.contentPadding),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Custom content draws the whole item. The early return skips the built-in icon, badge,
        // label and indicator.
        if (customContent != null) {
            customContent(item, selected, config)
            return@Column
        }
        if (config.showIcon) {
            // Dark mode is inferred from the container color's luminance being below 0.5, not from
            // the system theme, and it selects which icon getIcon returns.
            val isDarkMode = config.getContainerColor().luminance() < 0.5f
            // For example, SCALE at progress 0.5 gives 1.05, and BOUNCE when fully selected gives
            // 1.2. Any other type keeps 1.
            val scale = when (config.appBottomNavBarAnimationType) {
                AppBottomNavBarAnimationType.SCALE -> 1f + 0.1f * progress
                AppBottomNavBarAnimationType.BOUNCE -> 1f + 0.2f * progress
                else -> 1f
            }
            // With FADE, an unselected icon sits at 0.6 alpha and a selected one reaches 1.0.
            val alpha = if (config.appBottomNavBarAnimationType == AppBottomNavBarAnimationType.FADE) 0.6f + 0.4f * progress else 1f
            // A badge appears only for a positive count. A count of 150 shows "99+", while 0 or
            // null shows no badge.
            BadgedBox(badge = {
                item.badgeCount?.takeIf { it > 0 }?.let { count -> Badge { Text(if (count > 99) "99+" else count.toString()) } }
            }) {
                Image(
                    painter = item.getIcon(selected, isDarkMode),
                    contentDescription = item.getItemContentDescription(),
                    modifier = Modifier
                        .size(24.dp)
                        .graphicsLayer {
                            scaleX = scale
                            scaleY = scale
                            this.alpha = alpha
                        }
                )
            }
        }
        // showLabels overrides every mode. With SELECTED, only the selected item shows its title.
        val showLabel = config.showLabels && when (config.appBottomNavBarLabelVisibilityMode) {
            AppBottomNavBarLabelVisibilityMode.ALWAYS -> true
            AppBottomNavBarLabelVisibilityMode.SELECTED -> selected
            AppBottomNavBarLabelVisibilityMode.NEVER -> false
        }
        if (showLabel) {
            Spacer(Modifier.height(2.dp))
            Text(
                text = item.title,
                style = if (selected) config.selectedLabelTextStyle else config.unselectedLabelTextStyle
            )
        }
        // The indicator depends on selected rather than progress, so it appears and disappears
        // without animating.
        if (config.indicatorEnabled && selected) {
            val indicator = config.appBottomNavBarIndicatorConfig
            Spacer(Modifier.height(2.dp))
            // A null width makes the bar 40% of the item's width. ROUNDED uses half the height as
            // its corner radius, so a 4dp bar gets 2dp corners and pill-shaped ends.
            Box(
                modifier = Modifier
                    .then(if (indicator.width != null) Modifier.width(indicator.width) else Modifier.fillMaxWidth(0.4f))
                    .height(indicator.height)
                    .background(
                        indicator.getColor(),
                        when (indicator.shape) {
                            IndicatorShape.ROUNDED -> RoundedCornerShape(indicator.height / 2)
                            IndicatorShape.RECTANGLE -> RectangleShape
                        }
                    )
            )
        }
    }
}
