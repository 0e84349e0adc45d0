package com.syverio.businessui.appbar

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.syverio.businessui.R
import com.syverio.design.appbar.AppBarConfig
import com.syverio.design.appbar.AppScaffold
import com.syverio.design.appbar.topnav.CenterAlignedAppBar
import com.syverio.design.appbar.topnav.ImmersiveAppBar
import com.syverio.design.appbar.topnav.LargeAppBar
import com.syverio.design.appbar.topnav.StandardAppBar
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.AppThemeUtils
import com.syverio.design.theme.color33
import com.syverio.designsys.text.AppText

// 默认标题
@Composable
fun DefaultCustomTitle(title: String?) {
    // A null title renders as an empty string. The title is kept to one line and ellipsized so a
    // long title cannot push the bar's other slots aside.
    AppText(
        text = title ?: "",
        color = color33,
        fontWeight = FontWeight.Bold,
        style = AppThemeUtils.typography.titleSmall,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

//默认返回按钮
@Composable
fun DefaultCustomNavigation(navIconRes: Int = R.drawable.ic_back_gray, onNavActionClick: () -> Unit) {
    // The fixed 54dp width and full bar height make the whole slot the tap area, not just the
    // icon. The click goes through debounceClick rather than a plain clickable.
    Box(modifier = Modifier.width(54.dp).fillMaxHeight().debounceClick {
        onNavActionClick()
    }, contentAlignment = Alignment.Center) {
        Image(
            painter = painterResource(navIconRes),
            contentDescription = "Localized description"
        )

    }
}

/**
 * 标准页面框架，适用于普通应用内页面
 *
 * 包含标准顶栏和页面骨架，适用于大多数页面场景
 *
 * 支持自定义内容插槽以灵活定制页面内容。
 *
 * @param modifier [Modifier] 修饰符，应用于整个页面容器
 * @param title 顶栏标题文字（如果未提供 [customTitle] ，则默认显示 [title]）
 * @param customTitle 自定义标题内容插槽
 * @param navIconRes 返回图标资源ID
 * @param onNavActionClick 返回按钮点击回调
 * @param customNavigation 自定义导航按钮内容插槽
 * @param config 顶栏配置
 * @param appBarActions 顶栏操作按钮内容
 * @param bottomBar 底部栏内容
 * @param floatingActionButton 浮动操作按钮内容
 * @param content 页面主体内容，接收内边距参数
 */
@Composable
fun AppStandardPageScaffold(
    modifier: Modifier = Modifier,
    title: String? = null,
    customTitle: @Composable () -> Unit = { DefaultCustomTitle(title) },
    navIconRes: Int = R.drawable.ic_back_gray,
    onNavActionClick: () -> Unit = {},
    customNavigation: @Composable () -> Unit = { DefaultCustomNavigation(navIconRes,onNavActionClick) },
    config: AppBarConfig = AppBarConfig(),
    appBarActions: @Composable RowScope.() -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    // navIconRes is only read by the default customNavigation, and the default customTitle is what
    // renders title. Supplying your own customNavigation makes navIconRes unused. Supplying your
    // own customTitle means this scaffold no longer renders title through DefaultCustomTitle,
    // though title is still forwarded to the bar.
    AppScaffold(
        modifier = modifier,
        config = config,
        topBar = {
            StandardAppBar(
                config = config,
                title = title,
                customTitle = customTitle,
                customNavigation = customNavigation,
                onNavActionClick = onNavActionClick,
                actions = appBarActions
            )
        },
        bottomBar = bottomBar,
        floatingActionButton = floatingActionButton,
        content = content
    )
}

/**
 * 居中标题页面框架
 *
 * 包含居中顶栏和页面骨架，适用于大多数页面场景
 *
 * 支持自定义内容插槽以灵活定制页面内容。
 *
 * @param modifier [Modifier] 修饰符，应用于整个页面容器
 * @param title 顶栏标题文字（如果未提供 [customTitle] ，则默认显示 [title]）
 * @param customTitle 自定义标题内容插槽
 * @param navIconRes 返回图标资源ID
 * @param onNavActionClick 返回按钮点击回调
 * @param customNavigation 自定义导航按钮内容插槽
 * @param config 顶栏配置
 * @param appBarActions 顶栏操作按钮内容
 * @param bottomBar 底部栏内容
 * @param floatingActionButton 浮动操作按钮内容
 * @param content 页面主体内容，接收内边距参数
 */
@Composable
fun AppCenterAlignedPageScaffold(
    modifier: Modifier = Modifier,
    title: String? = null,
    customTitle: @Composable () -> Unit = { DefaultCustomTitle(title) },
    navIconRes: Int = R.drawable.ic_back_gray,
    onNavActionClick: () -> Unit,
    customNavigation: @Composable () -> Unit = { DefaultCustomNavigation(navIconRes,onNavActionClick) },
    config: AppBarConfig = AppBarConfig(),
    appBarActions: @Composable RowScope.() -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    // Unlike the other scaffolds, onNavActionClick has no default here, so every caller must
    // supply a back handler.
    AppScaffold(
        modifier = modifier,
        config = config,
        topBar = {
            CenterAlignedAppBar(
                config = config,
                title = title,
                customTitle = customTitle,
                customNavigation = customNavigation,
                onNavActionClick = onNavActionClick,
                actions = appBarActions
            )
        },
        bottomBar = bottomBar,
        floatingActionButton = floatingActionButton,
        content = content
    )
}

/**
 * 沉浸式布局骨架，适用于需要顶栏背景完全透明或与内容融为一体的场景
 *
 * 特殊之处在于会忽略顶栏的高度，内容将从屏幕顶部开始显示。
 *
 * 支持自定义内容插槽以灵活定制页面内容。
 *
 * @param modifier [Modifier] 修饰符，应用于整个页面容器
 * @param title 顶栏标题文字（如果未提供 [customTitle] ，则默认显示 [title]）
 * @param customTitle 自定义标题内容插槽
 * @param config 顶栏配置
 * @param appBarActions 顶栏操作按钮内容
 * @param bottomBar 底部栏内容
 * @param appBarBackground 顶栏背景内容插槽
 * @param content 页面主体内容，接收内容区域内边距参数
 */
@Composable
fun AppImmersivePageScaffold(
    modifier: Modifier = Modifier,
    title: String? = null,
    customTitle: @Composable (() -> Unit)? = null,
    navIconRes: Int = R.drawable.ic_back_gray,
    onNavActionClick: () -> Unit = {},
    customNavigation: @Composable () -> Unit = { DefaultCustomNavigation(navIconRes,onNavActionClick) },
    config: AppBarConfig = AppBarConfig(
            backgroundColor = Color.White,
            isImmersive = true
    ),
    appBarBackground: @Composable BoxScope.() -> Unit = {},
    appBarActions: @Composable RowScope.() -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    // The default config sets isImmersive, which lets content start under the bar. A caller
    // passing its own AppBarConfig replaces all three defaults and must set that flag again to
    // keep the immersive layout. No floating action button slot is passed here.
    AppScaffold(
        modifier = modifier,
        config = config,
        topBar = {
            ImmersiveAppBar(
                config = config,
                title = title,
                customTitle = customTitle,
                customNavigation = customNavigation,
                onNavActionClick = onNavActionClick,
                content = appBarBackground,
                actions = appBarActions
            )
        },
        bottomBar = bottomBar,
        content = content
    )
}

/**
 * 大标题布局骨架，适用于需要展示更多顶栏信息的场景，如详情页面或带有大标题的页面
 *
 * 支持自定义内容插槽以灵活定制页面内容。
 *
 * @param modifier [Modifier] 修饰符，应用于整个页面容器
 * @param title 顶栏标题文字（如果未提供 [customTitle] ，则默认显示 [title]）
 * @param customTitle 自定义标题内容插槽
 * @param navIconRes 返回图标资源ID
 * @param onNavActionClick 返回按钮点击回调
 * @param customNavigation 自定义导航按钮内容插槽
 * @param config 顶栏配置
 * @param appBarActions 顶栏操作按钮内容
 * @param bottomBar 底部栏内容
 * @param content 页面主体内容，接收内边距参数
 */
@Composable
fun AppCollapsiblePageScaffold(
    modifier: Modifier = Modifier,
    title: String? = null,
    customTitle: @Composable (() -> Unit)? = null,
    navIconRes: Int = R.drawable.ic_back_gray,
    onNavActionClick: () -> Unit = {},
    customNavigation: @Composable () -> Unit = { DefaultCustomNavigation(navIconRes,onNavActionClick) },
    config: AppBarConfig = AppBarConfig(),
    appBarActions: @Composable RowScope.() -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {

    // rememberTopAppBarState keeps the collapse offset across recompositions. The same behavior
    // object has to reach both the nestedScroll modifier and LargeAppBar, or the bar will not
    // follow the content's scrolling.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(
        rememberTopAppBarState()
    )
    // The nestedScroll connection is appended to the caller's modifier so scroll events from the
    // content reach the scroll behavior. Without it the large bar stays expanded.
    AppScaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        config = config,
        topBar = {
            LargeAppBar(
                config = config,
                title = title,
                titleContent = customTitle,
                navigationContent = customNavigation,
                onNavActionClick = onNavActionClick,
                actions = appBarActions,
                scrollBehavior = scrollBehavior
            )
        },
        bottomBar = bottomBar,
        content = content
    )
}
