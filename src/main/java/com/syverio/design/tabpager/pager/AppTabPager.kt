package com.syverio.design.tabpager.pager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.tabpager.tab.HorizontalTabRow
import com.syverio.design.tabpager.tab.IndicatorConfig
import com.syverio.design.tabpager.tab.IndicatorDirection
import com.syverio.design.tabpager.tab.TabLayoutMode
import com.syverio.design.tabpager.tab.UnderlineIndicatorConfig
import com.syverio.design.tabpager.tab.VerticalTabColumn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

// ─────────────────────────────── 简单 Pager 状态 ──────────────────────────────

/**
 * 根据 [pageCount] 创建并记住 [PagerState]，是所有自定义布局的基础工具。
 *
 * @param pageCount 总页数，需要与 tabs 列表长度一致
 * @param initialPage 初始展示的页码，默认 0
 *
 * ### 使用示例
 * ```kotlin
 * val pagerState = rememberAppPagerState(pageCount = tabs.size)
 *
 * // 根据 pagerState.currentPage 渲染顶部 Tab
 * // 根据 index 外部控制滚动
 * LaunchedEffect(selectedTab) { pagerState.animateScrollToPage(selectedTab) }
 * ```
 */
@Composable
fun rememberAppPagerState(
    initialPage: Int = 0,
    pageCount: Int
): PagerState = rememberPagerState(initialPage, initialPageOffsetFraction = 0f) { pageCount }

// ════════════════════════════════════════════════════════════════════════════════
// 原语组件：纯内容 Pager，可单独使用
// ════════════════════════════════════════════════════════════════════════════════

/**
 * 纯水平滚动内容 Pager，不含 Tab 栏。
 *
 * 适用于需要自己实现 Tab 栏（如配合 [com.syverio.design.tabpager.tab.HorizontalTabRow]）的场景。
 *
 * @param tabs 列表类型为 T 的 Tab 数据，每条对应一页
 * @param pagerState 从外部创建的 [PagerState]，可对其调用 [PagerState.animateScrollToPage]
 * @param modifier PagerModifier
 * @param pageSpacing 页面间距，默认 0dp
 * @param userScrollEnabled 是否允许用户手动滑动，默认 true
 * @param enabled 保留参数，当前未使用，默认 true
 * @param reverseLayout 是否反向滚动（RTL 布局场景），默认 false
 * @param beyondBoundsPageCount 缓存预加载页数，默认 0
 * @param content 每页内容 composable，参数：(page: Int, tab: T)
 *
 * ### 使用示例
 * ```kotlin
 * val tabs = listOf("首页", "发现", "我的")
 * val pagerState = rememberAppPagerState(pageCount = tabs.size)
 *
 * AppHorizontalPager(tabs = tabs, pagerState = pagerState) { page, tab ->
 *     when (page) {
 *         0 -> HomeScreen()
 *         1 -> DiscoverScreen()
 *         2 -> MineScreen()
 *     }
 * }
 * ```
 *
 */
@Composable
fun <T> AppHorizontalPager(
    tabs: List<T>,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    pageSpacing: Dp = 0.dp,
    userScrollEnabled: Boolean = true,
    enabled: Boolean = true,
    reverseLayout: Boolean = false,
    beyondBoundsPageCount: Int = 0,
    content: @Composable (page: Int, tab: T) -> Unit
) {
    // key = { it } ties each page's saved state to its index, not to the tab item, so reordering
    // tabs leaves state on the position. tabs must cover every page index of pagerState or
    // tabs[page] throws.
    HorizontalPager(
        state = pagerState,
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(0.dp),
        beyondViewportPageCount = beyondBoundsPageCount,
        pageSpacing = pageSpacing,
        userScrollEnabled = userScrollEnabled,
        reverseLayout = reverseLayout,
        key = { it }
    ) { page -> content(page, tabs[page]) }
}

/**
 * 纯垂直滚动内容 Pager，不含 Tab 栏。
 *
 * 适用于搭配自定义 Tab 栏的垂直 Tab 场景。
 *
 * ### 使用示例
 * ```kotlin
 * AppVerticalContentPager(tabs = categories, pagerState = pagerState) { page, category ->
 *     CategoryContent(category)
 * }
 * ```
 */
@Composable
fun <T> AppVerticalContentPager(
    tabs: List<T>,
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    pageSpacing: Dp = 0.dp,
    userScrollEnabled: Boolean = true,
    enabled: Boolean = true,
    reverseLayout: Boolean = false,
    beyondBoundsPageCount: Int = 0,
    content: @Composable (page: Int, tab: T) -> Unit
) {
    // Same index keying and tabs-size rule as the horizontal pager, scrolling along the vertical
    // axis and filling both width and height.
    VerticalPager(
        state = pagerState,
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(0.dp),
        beyondViewportPageCount = beyondBoundsPageCount,
        pageSpacing = pageSpacing,
        userScrollEnabled = userScrollEnabled,
        reverseLayout = reverseLayout,
        key = { it }
    ) { page -> content(page, tabs[page]) }
}

// ════════════════════════════════════════════════════════════════════════════════
// 方案一：水平 Tab + 内容 Pager（上下结构，最常用）
// ════════════════════════════════════════════════════════════════════════════════

/**
 * 内置 [com.syverio.design.tabpager.tab.HorizontalTabRow] 的水平 Tab + Pager 组合。
 *
 * ### 快速上手（Scrollable Tab 模式）
 * ```kotlin
 * AppHorizontalTabPager(
 *     tabs = listOf("推荐", "热门", "关注"),
 *     modifier = Modifier.fillMaxSize(),
 * ) { index, tab ->
 *     when (index) {
 *         0 -> RecommendScreen()
 *         1 -> HotScreen()
 *         else -> FollowScreen()
 *     }
 * }
 * ```
 */
@Composable
fun <T> AppHorizontalTabPager(
    tabs: List<T>,
    modifier: Modifier = Modifier,
    initialPage: Int = 0,
    state: PagerState? = null,
    onTabSelected: (index: Int, tab: T) -> Unit = { _, _ -> },
    mode: TabLayoutMode = TabLayoutMode.Scrollable,
    config: IndicatorConfig = IndicatorConfig(
        underlineConfig = UnderlineIndicatorConfig(
            Color.Black,
            2.dp,
            widthRatio = 0.8f,
            cornerRadius = 0.dp,
        )
    ),
    userScrollEnabled: Boolean = true,
    animateScroll: Boolean = true,
    textSize: TextUnit = 14.sp,
    containerColor: Color = Color.Transparent,
    selectedColor: Color = Color.Black,
    unselectedColor: Color = Color.Gray,
    tabPadding: PaddingValues = PaddingValues(horizontal = 12.dp),
    pageSpacing: Dp = 0.dp,
    beyondBoundsPageCount: Int = 0,
    content: @Composable (index: Int, tab: T) -> Unit
) {
    // When state is passed, initialPage is ignored and the page count is whatever that state was
    // built with; it must not exceed tabs.size, since every page reads tabs[page].
    // rememberPagerState is saveable, so initialPage applies only when the state is first created.
    val pagerState = state ?: rememberAppPagerState(initialPage, tabs.size)
    val coroutine = rememberCoroutineScope()

    val latestTabs = rememberUpdatedState(tabs)
    val latestOnTabSelected = rememberUpdatedState(onTabSelected)
    // 监听 Pager 滑动，自动通知外部 onTabSelected
    LaunchedEffect(pagerState) {
        // Keyed only on pagerState, so the collector reads the latest tabs list and onTabSelected
        // through updated state, and restarts only when a different PagerState is
        // passed. snapshotFlow emits the current page at once, so onTabSelected fires for the
        // initial page (tabs must therefore be non-empty), then once each time currentPage
        // changes.
        snapshotFlow { pagerState.currentPage }.collect { page -> latestOnTabSelected.value(page, latestTabs.value[page]) }
    }

    // The tab row is measured at its own height and the pager takes the remaining space through
    // weight(1f).
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Tab 栏：点击时回调 onTabSelected 并滚动到对应页
        HorizontalTabRow(
            tabs = tabs,
            modifier = Modifier.fillMaxWidth(),
            selectedTabIndex = pagerState.currentPage,
            mode = mode,
            containerColor = containerColor,
            contentPadding = tabPadding,
            indicatorConfig = config,
            fontSize = textSize,
            selectedTextColor = selectedColor,
            unselectedTextColor = unselectedColor,
            onTabSelected = { index, tab ->
                onTabSelected(index, tab)
                coroutine.launch {
                    // safeScrollTo launches its own job in coroutine, so this outer launch only
                    // wraps that call. A tap reports onTabSelected here and again through the
                    // currentPage collector once the page changes, so one tap can deliver the same
                    // index twice.
                    pagerState.safeScrollTo(index, animateScroll, coroutine)
                }

            }
        )
        // 内容 Pager
        AppHorizontalPager(
            tabs = tabs,
            pagerState = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            pageSpacing = pageSpacing,
            userScrollEnabled = userScrollEnabled,
            beyondBoundsPageCount = beyondBoundsPageCount,
            content = content
        )
    }
}

/**
 * 自定义 Tab 栏版本（无内置 Tab 栏）。
 *
 * 通过 [tabRowContent] slot 传入任意 Tab 栏组件。
 *
 * `tabRowContent` 参数：
 * - `Int`：当前选中页码
 * - `(Int) -> Unit`：点击回调，传入目标页码即可触发 Pager 跳转
 * - `PagerState`：当前 Pager 状态
 *
 * ### 使用示例
 * ```kotlin
 * AppHorizontalTabPager(
 *     tabs = tabs,
 *     tabRowContent = { selected, onTab, _ ->
 *         HorizontalTabRow(tabs = tabs, selectedIndex = selected, onTabSelected = { i, _ -> onTab(i) })
 *     }
 * ) { index, tab -> … }
 * ```
 */
@Composable
fun <T> AppHorizontalTabPager(
    tabs: List<T>,
    modifier: Modifier = Modifier,
    initialPage: Int = 0,
    state: PagerState? = null,
    onTabSelected: (index: Int, tab: T) -> Unit = { _, _ -> },
    userScrollEnabled: Boolean = true,
    animateScroll: Boolean = true,
    pageSpacing: Dp = 0.dp,
    beyondBoundsPageCount: Int = 0,
    tabRowContent: @Composable (selectedIndex: Int, onTabSelected: (Int) -> Unit, pagerState: PagerState) -> Unit,
    content: @Composable (index: Int, tab: T) -> Unit
) {
    // Same state rules as above: a passed state wins over initialPage and its page count must not
    // exceed tabs.size.
    val pagerState = state ?: rememberAppPagerState(initialPage, tabs.size)
    val coroutine = rememberCoroutineScope()

    val latestTabs = rememberUpdatedState(tabs)
    val latestOnTabSelected = rememberUpdatedState(onTabSelected)
    LaunchedEffect(pagerState) {
        // Fires for the initial page and each later page change, in addition to the direct call in
        // the click handler below.
        snapshotFlow { pagerState.currentPage }.collect { page -> latestOnTabSelected.value(page, latestTabs.value[page]) }
    }

    // The slot receives currentPage, a handler that reports the tab and then scrolls, and the
    // PagerState itself.
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // 自定义 Tab 栏，点击时回调 onTabSelected 并滚动到对应页
        tabRowContent(pagerState.currentPage, { index ->
            onTabSelected(index, tabs[index])
            // The direct onTabSelected call above runs before this scroll starts, so the callback
            // sees the new index before currentPage changes.
            coroutine.launch {
                pagerState.safeScrollTo(index, animateScroll, coroutine)
            }
        }, pagerState)
        AppHorizontalPager(
            tabs = tabs,
            pagerState = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            pageSpacing = pageSpacing,
            userScrollEnabled = userScrollEnabled,
            beyondBoundsPageCount = beyondBoundsPageCount,
            content = content
        )
    }
}

// ════════════════════════════════════════════════════════════════════════════════
// 方案二：垂直 Tab + 内容 Pager（左右结构）
// ════════════════════════════════════════════════════════════════════════════════

/**
 * 内置 [com.syverio.design.tabpager.tab.VerticalTabColumn] 的垂直 Tab + Pager 组合。
 *
 * 布局：**Tab 在左，内容 Pager 在右**。
 *
 * ### 使用示例
 * ```kotlin
 * AppVerticalTabPager(
 *     tabs = listOf("热门", "科技", "体育", "娱乐"),
 *     modifier = Modifier.fillMaxSize(),
 *     userScrollEnabled = true,
 *     tabWidth = 80.dp,
 *     config = IndicatorConfig(
 *         underlineConfig = UnderlineIndicatorConfig(direction = IndicatorDirection.End)
 *     ),
 * ) { index, tab ->
 *     ContentList(tab)
 * }
 * ```
 */
@Composable
fun <T> AppVerticalTabPager(
    tabs: List<T>,
    initialPage: Int = 0,
    state: PagerState? = null,
    onTabSelected: (index: Int, tab: T) -> Unit = { _, _ -> },
    mode: TabLayoutMode = TabLayoutMode.Scrollable,
    config: IndicatorConfig = IndicatorConfig(
        underlineConfig = UnderlineIndicatorConfig(
            Color.Black,
            2.dp,
            IndicatorDirection.Start,
            widthRatio = 0.8f,
            cornerRadius = 0.dp
        )
    ),
    userScrollEnabled: Boolean,
    animateScroll: Boolean = true,
    textSize: TextUnit = 14.sp,
    containerColor: Color = Color.Transparent,
    selectedColor: Color = Color.Black,
    unselectedColor: Color = Color.Gray,
    tabWidth: Dp = 100.dp,
    tabPadding: PaddingValues = PaddingValues(vertical = 12.dp),
    pageSpacing: Dp = 0.dp,
    beyondBoundsPageCount: Int = 0,
    modifier: Modifier = Modifier,
    content: @Composable (index: Int, tab: T) -> Unit
) {
    // A passed state wins over initialPage, and its page count must not exceed tabs.size.
    val pagerState = state ?: rememberAppPagerState(initialPage, tabs.size)
    val coroutine = rememberCoroutineScope()

    val latestTabs = rememberUpdatedState(tabs)
    val latestOnTabSelected = rememberUpdatedState(onTabSelected)
    // Reports the initial page at once and each later page change; tabs must be non-empty.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page -> latestOnTabSelected.value(page, latestTabs.value[page]) }
    }

    // The tab column has a fixed tabWidth and the horizontal content pager fills the remaining
    // width via weight(1f). The click handler calls safeScrollTo without its own launch, since
    // safeScrollTo starts the job itself.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 垂直 Tab 栏，click 时 safeScrollTo → snapshotFlow 回调 onTabSelected
        VerticalTabColumn(
            tabs = tabs,
            modifier = Modifier
                .width(tabWidth)
                .fillMaxHeight(),
            selectedTabIndex = pagerState.currentPage,
            mode = mode,
            containerColor = containerColor,
            contentPadding = tabPadding,
            indicatorConfig = config,
            fontSize = textSize,
            selectedTextColor = selectedColor,
            unselectedTextColor = unselectedColor,
            onTabSelected = { index, tab ->
                onTabSelected(index, tab)
                    pagerState.safeScrollTo(index, animateScroll, coroutine)
            }
        )
        // 内容区水平 Pager
        AppHorizontalPager(
            tabs = tabs,
            pagerState = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            pageSpacing = pageSpacing,
            userScrollEnabled = userScrollEnabled,
            beyondBoundsPageCount = beyondBoundsPageCount,
            content = content
        )
    }
}

/**
 * 自定义 Tab 栏版本（无内置 Tab 栏）。
 *
 * ### 使用示例
 * ```kotlin
 * AppVerticalTabPager(
 *     tabs = categories,
 *     tabColumnContent = { selected, onTab, _ ->
 *         VerticalTabColumn(tabs = categories, selectedIndex = selected, onTabSelected = { i, _ -> onTab(i) })
 *     }
 * ) { index, category -> … }
 * ```
 */
@Composable
fun <T> AppVerticalTabPager(
    tabs: List<T>,
    initialPage: Int = 0,
    state: PagerState? = null,
    onTabSelected: (index: Int, tab: T) -> Unit = { _, _ -> },
    userScrollEnabled: Boolean = true,
    animateScroll: Boolean = true,
    pageSpacing: Dp = 0.dp,
    beyondBoundsPageCount: Int = 0,
    modifier: Modifier = Modifier,
    tabColumnContent: @Composable (selectedIndex: Int, onTabSelected: (Int) -> Unit, pagerState: PagerState) -> Unit,
    content: @Composable (index: Int, tab: T) -> Unit
) {
    // A passed state wins over initialPage, and its page count must not exceed tabs.size.
    val pagerState = state ?: rememberAppPagerState(initialPage, tabs.size)
    val coroutine = rememberCoroutineScope()

    val latestTabs = rememberUpdatedState(tabs)
    val latestOnTabSelected = rememberUpdatedState(onTabSelected)
    // This collector is the only path by which onTabSelected reaches the caller in this variant.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page -> latestOnTabSelected.value(page, latestTabs.value[page]) }
    }

    // The click handler only scrolls, so onTabSelected fires once the page actually changes and
    // not for a tap on the current page.
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        tabColumnContent(
            pagerState.currentPage, { index ->
                coroutine.launch {
                    pagerState.safeScrollTo(index, animateScroll, coroutine)
                }
            },
            pagerState
        )
        // Content pages here scroll vertically, while the built-in AppVerticalTabPager pages
        // horizontally.
        AppVerticalContentPager(
            tabs = tabs,
            pagerState = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            pageSpacing = pageSpacing,
            userScrollEnabled = userScrollEnabled,
            beyondBoundsPageCount = beyondBoundsPageCount,
            content = content
        )
    }
}

// ════════════════════════════════════════════════════════════════════════════════
// 方案三：垂直 Tab + 垂直内容 Pager（左右结构）
// ════════════════════════════════════════════════════════════════════════════════

/**
 * 内置 [com.syverio.design.tabpager.tab.VerticalTabColumn] 的侧边 Tab + Pager 组合。
 *
 * 布局：**Tab 栏（[tabWidth]）在左，垂直内容 Pager 在右**。
 *
 * ### 使用示例
 * ```kotlin
 * AppSideTabPager(
 *     tabs = listOf("消息", "联系人", "群组"),
 *     tabWidth = 64.dp,
 *     config = IndicatorConfig(
 *         underlineConfig = UnderlineIndicatorConfig(direction = IndicatorDirection.End)
 *     ),
 * ) { index, tab ->
 *     ContentScreen(tab)
 * }
 * ```
 *
 * ### 与 [AppVerticalTabPager] 的区别
 * ```
 * AppVerticalTabPager：Tab 栏在左，内容水平翻页（默认指示器方向 IndicatorDirection.Start）
 * AppSideTabPager：    Tab 栏在左，内容垂直翻页（默认指示器方向 IndicatorDirection.End）
 * ```
 */
@Composable
fun <T> AppSideTabPager(
    tabs: List<T>,
    modifier: Modifier = Modifier,
    initialPage: Int = 0,
    state: PagerState? = null,
    onTabSelected: (index: Int, tab: T) -> Unit = { _, _ -> },
    mode: TabLayoutMode = TabLayoutMode.Scrollable,
    config: IndicatorConfig = IndicatorConfig(
        underlineConfig = UnderlineIndicatorConfig(
            Color.Black,
            2.dp,
            IndicatorDirection.End,  // 侧边 Tab 指示器在右边
            widthRatio = 0.8f,
            cornerRadius = 0.dp
        )
    ),
    userScrollEnabled: Boolean = true,
    animateScroll: Boolean = true,
    textSize: TextUnit = 14.sp,
    containerColor: Color = Color.Transparent,
    selectedColor: Color = Color.Black,
    unselectedColor: Color = Color.Gray,
    tabWidth: Dp = 80.dp,
    tabPadding: PaddingValues = PaddingValues(vertical = 12.dp),
    pageSpacing: Dp = 0.dp,
    beyondBoundsPageCount: Int = 0,
    content: @Composable (index: Int, tab: T) -> Unit
) {
    // A passed state wins over initialPage, and its page count must not exceed tabs.size.
    val pagerState = state ?: rememberAppPagerState(initialPage, tabs.size)
    val coroutine = rememberCoroutineScope()

    val latestTabs = rememberUpdatedState(tabs)
    val latestOnTabSelected = rememberUpdatedState(onTabSelected)
    // Reports the initial page at once and every later page change, on top of the direct call in
    // the tab click handler.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page -> latestOnTabSelected.value(page, latestTabs.value[page]) }
    }

    // The tab column is fixed at tabWidth; the vertical content pager takes the remaining width
    // via weight(1f).
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 垂直 Tab 栏，点击时回调 onTabSelected 并滚动到对应页
        VerticalTabColumn(
            tabs = tabs,
            modifier = Modifier
                .width(tabWidth)
                .fillMaxHeight(),
            selectedTabIndex = pagerState.currentPage,
            mode = mode,
            containerColor = containerColor,
            contentPadding = tabPadding,
            indicatorConfig = config,
            fontSize = textSize,
            selectedTextColor = selectedColor,
            unselectedTextColor = unselectedColor,
            onTabSelected = { index, tab ->
                onTabSelected(index, tab)
                coroutine.launch {
                    // safeScrollTo launches its own job in coroutine, so this outer launch only
                    // wraps that call.
                    pagerState.safeScrollTo(index, animateScroll, coroutine)
                }
            }
        )
        // 内容区垂直 Pager
        AppVerticalContentPager(
            tabs = tabs,
            pagerState = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            pageSpacing = pageSpacing,
            userScrollEnabled = userScrollEnabled,
            beyondBoundsPageCount = beyondBoundsPageCount,
            content = content
        )
    }
}

/**
 * 自定义 Tab 栏版本（无内置 Tab 栏）。
 *
 * ### 使用示例（配合自定义侧边栏）
 * ```kotlin
 * AppSideTabPager(
 *     tabs = menuItems,
 *     tabColumnContent = { selected, onTab, _ ->
 *         VerticalTabColumn(tabs = menuItems, selectedIndex = selected, onTabSelected = { i, _ -> onTab(i) })
 *     }
 * ) { index, item -> DetailScreen(item) }
 * ```
 */
@Composable
fun <T> AppSideTabPager(
    tabs: List<T>,
    modifier: Modifier = Modifier,
    initialPage: Int = 0,
    state: PagerState? = null,
    onTabSelected: (index: Int, tab: T) -> Unit = { _, _ -> },
    userScrollEnabled: Boolean = true,
    animateScroll: Boolean = true,
    pageSpacing: Dp = 0.dp,
    beyondBoundsPageCount: Int = 0,
    tabColumnContent: @Composable (selectedIndex: Int, onTabSelected: (Int) -> Unit, pagerState: PagerState) -> Unit,
    content: @Composable (index: Int, tab: T) -> Unit
) {
    // A passed state wins over initialPage, and its page count must not exceed tabs.size.
    val pagerState = state ?: rememberAppPagerState(initialPage, tabs.size)
    val coroutine = rememberCoroutineScope()

    val latestTabs = rememberUpdatedState(tabs)
    val latestOnTabSelected = rememberUpdatedState(onTabSelected)
    // The only path by which onTabSelected reaches the caller in this variant.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page -> latestOnTabSelected.value(page, latestTabs.value[page]) }
    }

    // The slot's click handler only scrolls, so a tap on the already selected tab reports nothing.
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // 自定义侧边 Tab 栏，click 时 safeScrollTo → snapshotFlow 回调 onTabSelected
        tabColumnContent(pagerState.currentPage, { index ->
            pagerState.safeScrollTo(index, animateScroll, coroutine)
        }, pagerState)
        // Pages scroll vertically beside the custom tab column, taking the remaining width.
        AppVerticalContentPager(
            tabs = tabs,
            pagerState = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            pageSpacing = pageSpacing,
            userScrollEnabled = userScrollEnabled,
            beyondBoundsPageCount = beyondBoundsPageCount,
            content = content
        )
    }
}

//============================================
//===============    Helper    ===============
//============================================

/**
 * 相邻页使用动画滚动，其余情况直接跳转到目标页。
 */
fun PagerState.safeScrollTo(targetPage: Int, useAnim: Boolean = true, scope: CoroutineScope) {
    // Animation is used only when useAnim is set and the target is exactly one page away, e.g.
    // from page 2 to 1 or 3. From page 2 to 5 it jumps, and a tap on the current page (distance 0)
    // also takes the scrollToPage branch.
    if (useAnim && abs(currentPage - targetPage) == 1) {
        // Both branches start a job in scope and return at once, so this can be called from a
        // plain click lambda. The scroll runs only as long as scope is active.
        scope.launch {
            animateScrollToPage(targetPage)
        }
    } else {
        // scrollToPage moves straight to the target without animating through the pages in
        // between.
        scope.launch { scrollToPage(targetPage) }
    }
}
