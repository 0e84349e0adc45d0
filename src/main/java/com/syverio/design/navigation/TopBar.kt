/*
 * Builds three Material 3 top bars from one TopBarConfig: a standard bar, a large bar that
 * collapses, and a center-aligned bar. Each wraps the Material bar in a full-width Column, shows
 * the title and an optional subtitle, and turns config.actions into icon buttons, text buttons or
 * custom content. Icon and text actions can carry a badge, and a divider goes under the bar when
 * config.showDivider is set. The inner contents of icons, text, navigation and badges are passed
 * on to helper composables, one set for each variant. Only the standard and collapsible bars take
 * a scroll behaviour.
 */
package com.syverio.design.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Badge
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.syverio.design.theme.AppThemeUtils
import com.syverio.designsys.text.AppText

/**
 * 顶部栏组件
 *
 * 支持滚动行为和样式配置。
 *
 * @param config 顶部栏配置
 * @param modifier 修饰符
 * @param onNavigationClick 导航图标点击事件
 */
@Composable
fun TopBar(
    config: TopBarConfig,
    modifier: Modifier = Modifier,
    onNavigationClick: (() -> Unit)? = null
) {
    // The color scheme is read once here because it has two uses: it is a remember key, so a theme
    // change rebuilds the derived color, and it supplies the surface color for
    // scrolledContainerColor.
    val colorScheme = AppThemeUtils.colorScheme
    // This may be null. In that case TopAppBar gets no scroll behaviour, and the color check below
    // always falls through to config.style.backgroundColor.
    val scrollBehavior = config.scrollBehavior

    // 根据滚动行为和内容重叠比例决定背景颜色
    val containerColor by remember(scrollBehavior, config, colorScheme) {
        // The remember keys are scrollBehavior, config and colorScheme. While they stay the same,
        // this lambda re-runs only when the overlappedFraction it reads changes.
        derivedStateOf {
            // The comparison is exact. For example, an overlappedFraction of 0.99 still picks
            // config.style.backgroundColor, and only exactly 1f switches to colorScheme.surface.
            if (config.scrollBehavior?.state?.overlappedFraction == 1f) {
                // 内容完全重叠时使用 surface 颜色
                colorScheme.surface
            } else {
                // 否则使用配置的背景颜色
                config.style.backgroundColor
            }
        }
    }

    // The caller's modifier goes on the outer Column and not on the app bar, so any size or
    // padding it sets covers both the bar and the divider under it.
    Column(modifier = modifier.fillMaxWidth()) {
        // The bar gets a new Modifier that only sets config.style.height, so the caller's modifier
        // does not reach it. containerColor is the derived state computed above.
        TopAppBar(
            title = {
                Column {
                    // The title is held to one line and ends with an ellipsis when it overflows,
                    // so a long title cannot push the bar's fixed height.
                    AppText(
                        text = config.title,
                        style = AppThemeUtils.typography.titleLarge,
                        color = config.style.contentColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    // The subtitle uses the title's content color at alpha 0.7. If it is null,
                    // only the title line is drawn.
                    config.subtitle?.let { subtitle ->
                        AppText(
                            text = subtitle,
                            style = AppThemeUtils.typography.bodyMedium,
                            color = config.style.contentColor.copy(alpha = 0.7f),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            },
            modifier = Modifier.height(config.style.height),
            navigationIcon = {
                TopBarNavigationIcon(config, onNavigationClick)
            },
            actions = {
                config.actions.forEach { action ->
                    when (action) {
                        is TopBarAction.Icon -> {
                            // The Box gives the badge a parent to align against. TopEnd plus an
                            // offset of (-6dp, 6dp) moves the badge 6dp left and 6dp down from the
                            // button's top-right corner.
                            Box {
                                // When enabled is false, only the button is disabled. The badge
                                // below is still drawn, because it does not depend on
                                // action.enabled.
                                IconButton(
                                    onClick = action.onClick,
                                    enabled = action.enabled
                                ) {
                                    // The helper receives both the action and the whole config.
                                    TopBarIconContent(action, config)
                                }

                                // 徽章
                                action.badge?.let { badge ->
                                    Badge(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .offset(x = (-6).dp, y = 6.dp)
                                    ) {
                                        // The badge body comes from the badge value itself. A null
                                        // badge skips the whole Badge.
                                        TopBarIconBadgeContent(badge)
                                    }
                                }
                            }
                        }

                        is TopBarAction.Text -> {
                            // The text action uses the same Box-and-badge layout as the icon
                            // action, with the same offsets.
                            Box {
                                TextButton(
                                    onClick = action.onClick,
                                    enabled = action.enabled
                                ) {
                                    // The text content helper receives the action and the config,
                                    // as the icon helper does.
                                    TopBarTextContent(action, config)
                                }

                                // 徽章
                                action.badge?.let { badge ->
                                    Badge(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .offset(x = (-6).dp, y = 6.dp)
                                    ) {
                                        TopBarTextBadgeContent(badge)
                                    }
                                }
                            }
                        }

                        is TopBarAction.Custom -> {
                            // A custom action is drawn directly in the actions row. It gets no
                            // Box, no badge and no enabled handling, so any of that is up to its
                            // own content.
                            action.content()
                        }
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = containerColor,
                scrolledContainerColor = colorScheme.surface // 设置滚动后的背景色
            ),
            scrollBehavior = scrollBehavior
        )

        // 分割线
        if (config.showDivider) {
            // Thickness and color both come from config.style. The divider sits inside the same
            // Column, under the bar.
            Divider(
                thickness = config.style.dividerThickness,
                color = config.style.dividerColor
            )
        }
    }
}

/**
 * 可折叠的顶部栏组件
 *
 * 支持标题的大小变化和折叠效果。
 *
 * @param config 顶部栏配置
 * @param modifier 修饰符
 * @param onNavigationClick 导航图标点击事件
 * @param expandedContent 展开状态下的内容
 */
@Composable
fun CollapsibleTopBar(
    config: TopBarConfig,
    modifier: Modifier = Modifier,
    onNavigationClick: (() -> Unit)? = null,
    expandedContent: @Composable () -> Unit
) {
    // config.scrollBehavior is used when set; otherwise a scroll behaviour is created here and the
    // collapse state belongs to this composable's position in the tree.
    val scrollBehavior = config.scrollBehavior ?: TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    // The remember key is scrollBehavior. While that instance stays the same, only changes to
    // collapsedFraction re-evaluate isCollapsed.
    val isCollapsed by remember(scrollBehavior) {
        derivedStateOf {
            // The threshold is halfway. For example, a collapsedFraction of 0.3 keeps
            // expandedContent visible, while 0.6 hides it. The derived state means recomposition
            // happens only when the boolean flips, not on every scroll pixel.
            scrollBehavior.state.collapsedFraction > 0.5f
        }
    }

    // As in TopBar, the caller's modifier sizes the outer Column, which holds the bar, the
    // expanded content and the divider.
    Column(modifier = modifier.fillMaxWidth()) {
        // Unlike the other two bars, no height modifier is applied here, so config.style.height
        // has no effect. containerColor and scrolledContainerColor are both set to
        // backgroundColor, so the color stays the same while the bar collapses.
        LargeTopAppBar(
            title = {
                Column {
                    // headlineMedium is used here, while the other two bars use titleLarge for the
                    // title.
                    AppText(
                        text = config.title,
                        style = AppThemeUtils.typography.headlineMedium,
                        color = config.style.contentColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    config.subtitle?.let { subtitle ->
                        AppText(
                            text = subtitle,
                            style = AppThemeUtils.typography.bodyMedium,
                            color = config.style.contentColor.copy(alpha = 0.7f),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            },
            navigationIcon = {
                config.navigationIcon?.let {
                    // The navigation button is drawn only when config.navigationIcon and
                    // onNavigationClick are both non-null. If either is null, the navigation slot
                    // stays empty.
                    onNavigationClick?.let {
                        IconButton(onClick = onNavigationClick) {
                            // The helper receives only the config. The click handling is done by
                            // the surrounding IconButton.
                            CollapsibleNavigationIcon(config)
                        }
                    }
                }
            },
            actions = {
                config.actions.forEach { action ->
                    when (action) {
                        is TopBarAction.Icon -> {
                            // The Box lets the badge align to the top-end corner of the icon
                            // button.
                            Box {
                                IconButton(
                                    onClick = action.onClick,
                                    enabled = action.enabled
                                ) {
                                    // Each variant calls its own content helper, so a change to
                                    // one bar's icons does not reach the other two.
                                    CollapsibleIconContent(action, config)
                                }
                                // The badge offsets match the other variants, so badges sit in the
                                // same place on every bar.
                                action.badge?.let { badge ->
                                    Badge(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .offset(x = (-6).dp, y = 6.dp)
                                    ) {
                                        // The badge body is passed to this variant's own badge
                                        // helper.
                                        CollapsibleIconBadgeContent(badge)
                                    }
                                }
                            }
                        }

                        is TopBarAction.Text -> {
                            // The text action repeats the icon action's Box-and-badge layout.
                            Box {
                                TextButton(
                                    onClick = action.onClick,
                                    enabled = action.enabled
                                ) {
                                    // The text content helper receives the action and the config.
                                    CollapsibleTextContent(action, config)
                                }
                                // The badge is drawn whether or not the text button is enabled.
                                action.badge?.let { badge ->
                                    Badge(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .offset(x = (-6).dp, y = 6.dp)
                                    ) {
                                        // The badge body is passed to this variant's text badge
                                        // helper.
                                        CollapsibleTextBadgeContent(badge)
                                    }
                                }
                            }
                        }

                        is TopBarAction.Custom -> {
                            // As in TopBar, custom content is drawn as it is, with no badge or
                            // enabled handling.
                            action.content()
                        }
                    }
                }
            },
            colors = TopAppBarDefaults.largeTopAppBarColors(
                containerColor = config.style.backgroundColor,
                scrolledContainerColor = config.style.backgroundColor
            ),
            scrollBehavior = scrollBehavior
        )

        // 展开内容
        AnimatedVisibility(
            visible = !isCollapsed,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // This shows only while isCollapsed is false. Because only fades are used, the content
            // keeps its full height during the fade-out, and the Column shrinks only when the
            // content leaves composition at the end.
            expandedContent()
        }

        // 分割线
        if (config.showDivider) {
            // The divider is placed after the expanded content, so it sits under that content and
            // not directly under the bar.
            Divider(
                thickness = config.style.dividerThickness,
                color = config.style.dividerColor
            )
        }
    }
}

/**
 * 居中对齐的顶部栏组件
 *
 * @param config 顶部栏配置
 * @param modifier 修饰符
 * @param onNavigationClick 导航图标点击事件
 */
@Composable
fun CenterAlignedTopBar(
    config: TopBarConfig,
    modifier: Modifier = Modifier,
    onNavigationClick: (() -> Unit)? = null
) {
    // The caller's modifier is applied to the outer Column, as in the other two variants.
    Column(modifier = modifier.fillMaxWidth()) {
        // No scroll behaviour is passed and only containerColor is set, so this bar keeps
        // config.style.backgroundColor no matter how the content scrolls.
        CenterAlignedTopAppBar(
            title = {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The Column's CenterHorizontally alignment centers the title and subtitle
                    // with respect to each other, inside the centered title slot.
                    AppText(
                        text = config.title,
                        style = AppThemeUtils.typography.titleLarge,
                        color = config.style.contentColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    // The subtitle uses the same 0.7 alpha styling as the other variants. A null
                    // subtitle draws nothing.
                    config.subtitle?.let { subtitle ->
                        AppText(
                            text = subtitle,
                            style = AppThemeUtils.typography.bodyMedium,
                            color = config.style.contentColor.copy(alpha = 0.7f),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            },
            modifier = Modifier.height(config.style.height),
            navigationIcon = {
                CenterAlignedNavigationIcon(config, onNavigationClick)
            },
            actions = {
                config.actions.forEach { action ->
                    when (action) {
                        is TopBarAction.Icon -> {
                            // The Box lets the badge align to the top-end corner of the icon
                            // button.
                            Box {
                                IconButton(
                                    onClick = action.onClick,
                                    enabled = action.enabled
                                ) {
                                    // The helper receives the action and the config.
                                    CenterAlignedIconContent(action, config)
                                }
                                action.badge?.let { badge ->
                                    Badge(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .offset(x = (-6).dp, y = 6.dp)
                                    ) {
                                        // The badge body is passed to this variant's icon badge
                                        // helper.
                                        CenterAlignedIconBadgeContent(badge)
                                    }
                                }
                            }
                        }

                        is TopBarAction.Text -> {
                            // The text action uses the same Box-and-badge structure as the icon
                            // action.
                            Box {
                                TextButton(
                                    onClick = action.onClick,
                                    enabled = action.enabled
                                ) {
                                    // The helper receives the action and the config.
                                    CenterAlignedTextContent(action, config)
                                }
                                action.badge?.let { badge ->
                                    Badge(
                                        modifier = Modifier
                                            .align(Alignment.TopEnd)
                                            .offset(x = (-6).dp, y = 6.dp)
                                    ) {
                                        // The badge body is passed to this variant's text badge
                                        // helper.
                                        CenterAlignedTextBadgeContent(badge)
                                    }
                                }
                            }
                        }

                        is TopBarAction.Custom -> {
                            // Custom content is drawn directly, with no badge and no enabled
                            // handling.
                            action.content()
                        }
                    }
                }
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = config.style.backgroundColor
            ),
        )

        // 分割线
        if (config.showDivider) {
            // The divider is drawn only when showDivider is true, and its styling comes from
            // config.style.
            Divider(
                thickness = config.style.dividerThickness,
                color = config.style.dividerColor
            )
        }
    }
}
