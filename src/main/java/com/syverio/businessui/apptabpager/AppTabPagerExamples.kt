/*
 * Builds a set of demo sections that show the tab and pager components from the design library.
 * Each demo is a composable wrapped in DemoSection, which stacks a title, an optional subtitle and
 * the demo body. The demos link tabs and pagers in three ways: a combined tab pager that takes the
 * tab list and a page lambda, a separate tab row and pager that share one pager state, and tab
 * rows driven only by a remembered Int. Where a tab row drives a pager, a tap launches a page
 * animation on a scope from rememberCoroutineScope, and the highlighted tab is read back from the
 * pager state or from local state. Page lambdas receive the page index and its tab item, pick a
 * color by index, and fall back to a default for indices past the listed ones.
 */
package com.syverio.businessui.apptabpager

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.FavoriteBorder
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.tabpager.pager.AppHorizontalPager
import com.syverio.design.tabpager.pager.AppHorizontalTabPager
import com.syverio.design.tabpager.pager.AppSideTabPager
import com.syverio.design.tabpager.pager.AppVerticalContentPager
import com.syverio.design.tabpager.pager.rememberAppPagerState
import com.syverio.design.tabpager.tab.HorizontalTabRow
import com.syverio.design.tabpager.tab.IndicatorConfig
import com.syverio.design.tabpager.tab.IndicatorDirection
import com.syverio.design.tabpager.tab.PillIndicatorConfig
import com.syverio.design.tabpager.tab.TabLayoutMode
import com.syverio.design.tabpager.tab.UnderlineIndicatorConfig
import com.syverio.design.tabpager.tab.VerticalTabColumn
import com.syverio.design.theme.AppThemeUtils

import kotlinx.coroutines.launch

/**
 * AppTabPager组件使用示例
 * 展示各种Tab和Pager的使用方法和组合方式
 */

// 示例分区组件
@Composable
fun DemoSection(
    title: String,
    subtitle: String? = null,
    content: @Composable () -> Unit
) {
    // DemoSection lays out its heading texts and then the caller's content in one Column. The 32dp
    // bottom padding is the only spacing between one section and the next when several sections
    // are stacked.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 32.dp)
    ) {
        // The title has 16dp padding on every side, so the subtitle or content starts 16dp below
        // the title's text.
        Text(
            text = title,
            style = AppThemeUtils.typography.titleMedium,
            modifier = Modifier.padding(16.dp)
        )
        
        // A null subtitle emits nothing, so no empty Text takes up vertical space and the content
        // sits directly under the title.
        subtitle?.let {
            Text(
                text = it,
                style = AppThemeUtils.typography.bodyMedium,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }
        
        // content is invoked inside the Column, so what it emits is placed below the heading.
        // Demos that need side-by-side layout wrap their own body in a Row or Box.
        content()
    }
}

/**
 * 1. 基础Tab+Pager组合示例
 * 使用AppHorizontalTabPager一键创建Tab+Pager组合
 */
@Composable
fun SimpleTabPagerExample() {
    // The same list serves as both the tab labels and the page items, so tab i and page i always
    // describe the same entry.
    val tabs = listOf("首页", "视频", "音乐", "收藏", "推荐")
    
    // No pager state is created here, so this function has no handle on the current page. The only
    // signal it gets back is onTabSelected, which prints the index and the label.
    DemoSection(
        title = "1. 基础Tab+Pager组合",
        subtitle = "使用HorizontalTabPager一键创建Tab+Pager组合"
    ) {
        // The 300dp height bounds the whole tab and pager block. The trailing lambda is called per
        // page with its index and its tab string, which is used as the page title.
        AppHorizontalTabPager(
            tabs = tabs,
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
            onTabSelected = { index, item ->
                println("选中标签: $item (索引: $index)")
            }
        ) { page, item ->
            TabPageContent(
                title = item,
                backgroundColor = when (page) {
                    // Each index from 0 to 4 maps to its own fixed color literal. The else branch
                    // returns white for any higher index, so adding a sixth tab shows a white page
                    // instead of failing the when.
                    0 -> Color(0xFFE8F5E8)
                    1 -> Color(0xFFE3F2FD)
                    2 -> Color(0xFFFFF3E0)
                    3 -> Color(0xFFFCE4EC)
                    4 -> Color(0xFFF3E5F5)
                    else -> Color.White
                }
            )
        }
    }
}

/**
 * 2. 自定义指示器Tab+Pager示例
 * 创建带自定义指示器的Tab+Pager
 */
@Composable
fun CustomIndicatorTabPagerExample() {
    // Unlike the first demo, this one creates the pager state itself and passes it in, so this
    // function holds the state. pageCount is taken from tabs.size, which keeps the page count
    // equal to the number of tabs if the list changes.
    val tabs = listOf("推荐", "热门", "关注", "附近")
    
    DemoSection(
        title = "2. 自定义指示器Tab+Pager",
        subtitle = "创建带自定义指示器的Tab+Pager"
    ) {
        val pagerState = rememberAppPagerState(pageCount = tabs.size)
        // The tab row uses Scrollable mode and a surfaceVariant container. Every page gets the
        // same background, so the tab text passed as the title is the only thing that differs
        // between pages.
        AppHorizontalTabPager(
            tabs = tabs,
            modifier = Modifier
                .fillMaxWidth()
                .height(300.dp),
            pagerState = pagerState,
            tabLayoutMode = TabLayoutMode.Scrollable,
            userScrollEnabled = true,
            containerColor = AppThemeUtils.colorScheme.surfaceVariant
        ) { _, item ->
            TabPageContent(
                title = item,
                backgroundColor = Color(0xFFF5F5F5)
            )
        }
    }
}

/**
 * 3. 分离的Tab和Pager示例
 * 单独使用Tab和Pager组件，手动管理它们之间的交互
 */
@Composable
fun SeparateTabAndPagerExample() {
    // The tab row and the pager are separate here, and the pager state created below is their only
    // link.
    val tabs = listOf("选项一", "选项二", "选项三", "选项四")
    // mutableIntStateOf holds a primitive Int without boxing. This value is updated on each tap
    // and is passed as initialPage below; on the first composition it is 0.
    var selectedTabIndex by remember { mutableIntStateOf(0) }
    // pageCount matches tabs.size, so every tab index from 0 to 3 names a page that exists.
    val pagerState = rememberAppPagerState(
        initialPage = selectedTabIndex,
        pageCount = tabs.size
    )
    // The scope is bound to this composable's place in the composition, so any page animation it
    // launches is cancelled if the section leaves the screen.
    val scope = rememberCoroutineScope()
    
    DemoSection(
        title = "3. 分离的Tab和Pager",
        subtitle = "单独使用Tab和Pager组件，手动管理它们之间的交互"
    ) {
        // The tab row sits on top, then an 8dp spacer, then a 200dp pager. Both receive
        // pagerState, which is the single source for which page is selected.
        Column(modifier = Modifier.fillMaxWidth()) {
            // 独立的Tab组件
            HorizontalTabRow(
                tabs = tabs,
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier.fillMaxWidth(),
                tabLayoutMode = TabLayoutMode.Fixed,
                onTabSelected = { index, item ->
                    // 当Tab选择改变时，手动切换Pager
                    selectedTabIndex = index
                    scope.launch {
                        // The tab row reads pagerState.currentPage, so taps and swipes both move
                        // the highlight through the same state.
                        pagerState.animateScrollToPage(index)
                    }
                    println("选中标签: $item")
                }
            )
            
            Spacer(modifier = Modifier.height(8.dp))
            
            // 独立的Pager组件
            AppHorizontalPager(
                tabs,
                pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
            ) { page, item ->
                // 根据当前选中的Tab显示相应内容
                ContentCard(
                    title = "当前显示: $item",
                    content = "这是独立Pager控制的内容页面",
                    color = when (page) {
                        // Theme colors are picked by page index, with indices 0 to 3 covering the
                        // four tabs. Any other index falls back to the surface color.
                        0 -> AppThemeUtils.colorScheme.primary
                        1 -> AppThemeUtils.colorScheme.secondary
                        2 -> AppThemeUtils.colorScheme.tertiary
                        3 -> AppThemeUtils.colorScheme.surfaceVariant
                        else -> AppThemeUtils.colorScheme.surface
                    }
                )
            }
        }
    }
}

/**
 * 4. 底部Tab布局示例
 * Pager在上方，Tab在底部，适用于创建底部导航栏的场景
 */
@Composable
fun TabsAtBottomExample() {
    // The pager sits above and the tab row below, in the layout of a bottom navigation bar, and
    // both share one pager state.
    val tabs = listOf("页面一", "页面二", "页面三")
    // One state serves both components: the pager changes it when swiped, the tab row reads
    // currentPage from it, and the tap callback scrolls it.
    val pagerState = rememberAppPagerState(pageCount = tabs.size)
    val scope = rememberCoroutineScope()
    
    DemoSection(
        title = "4. 底部Tab布局",
        subtitle = "Pager在上方，Tab在底部，适用于创建底部导航栏的场景"
    ) {
        // The Column has a fixed height of 300dp. The pager's weight(1f) gives it whatever height
        // the tab row leaves after the tab row is measured; for example, a 48dp tab row leaves
        // 252dp for the pager.
        Column(modifier = Modifier
            .fillMaxWidth()
            .height(300.dp)) {
            // Pager内容区域
            AppHorizontalPager(
                tabs,
                pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) { page, item ->
                TabPageContent(
                    title = item,
                    backgroundColor = when (page) {
                        // With three tabs, indices 0 to 2 each get their own color literal, and
                        // any other index falls back to white.
                        0 -> Color(0xFFE3F2FD)
                        1 -> Color(0xFFE8F5E8)
                        2 -> Color(0xFFFFF3E0)
                        else -> Color.White
                    }
                )
            }
            
            // 底部Tab导航
            HorizontalTabRow(
                tabs = tabs,
                selectedTabIndex = pagerState.currentPage,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppThemeUtils.colorScheme.surface),
                tabLayoutMode = TabLayoutMode.Fixed,
                indicatorConfig = IndicatorConfig(
                    pillIndicatorConfig = PillIndicatorConfig(
                        color = AppThemeUtils.colorScheme.primaryContainer,
                        cornerRadius = 20.dp,
                        border = BorderStroke(
                            width = 1.dp,
                            color = AppThemeUtils.colorScheme.primary.copy(alpha = 0.3f)
                        ),
                        padding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                    )
                ),
                fontSize = 16.sp,
                selectedTabTextColor = AppThemeUtils.colorScheme.primary,
                unselectedTabTextColor = AppThemeUtils.colorScheme.onSurface.copy(alpha = 0.7f),
                onTabSelected = { index, _ ->
                    scope.launch {
                        // A tap only starts the animation. The highlighted tab follows because
                        // selectedTabIndex reads pagerState.currentPage, so the highlight changes
                        // when the pager's current page changes. The pill indicator, 16sp text and
                        // primary selected color are passed with the tab row.
                        pagerState.animateScrollToPage(index)
                    }
                }
            )
        }
    }
}

/**
 * 5. 仅使用Tab组件示例
 * 完全独立于Pager，可用于选项切换、过滤器等场景
 */
@Composable
fun CustomStandaloneTabsExample() {
    // This tab row is used as a plain selector with no pager attached. The same index drives the
    // tab highlight, a text label and two stepping buttons.
    val options = listOf("选项A", "选项B", "选项C", "选项D")
    // selectedOption is the only state. Tab taps and both buttons write it, while the tab row and
    // the label read it, so all three always show the same choice. It starts at 0.
    var selectedOption by remember { mutableIntStateOf(0) }
    
    // The tab row is configured with a translucent primary container and a default
    // UnderlineIndicatorConfig.
    DemoSection(
        title = "5. 独立的Tab组件",
        subtitle = "仅使用Tab组件，完全独立于Pager，可用于选项切换等场景"
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)) {
            
            // 自定义样式的Tab
            HorizontalTabRow(
                tabs = options,
                selectedTabIndex = selectedOption,
                modifier = Modifier.fillMaxWidth(),
                tabLayoutMode = TabLayoutMode.Fixed,
                containerColor = AppThemeUtils.colorScheme.primary.copy(alpha = 0.2f),
                indicatorConfig = IndicatorConfig(
                    underlineIndicatorConfig = UnderlineIndicatorConfig()
                ),
                fontSize = 14.sp,
                selectedTabTextColor = AppThemeUtils.colorScheme.primary,
                unselectedTabTextColor = AppThemeUtils.colorScheme.onSurface.copy(alpha = 0.7f),
                onTabSelected = { index, _ ->
                    selectedOption = index
                }
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 显示选中状态
            Text(
                text = "当前选中: ${options[selectedOption]}",
                style = AppThemeUtils.typography.bodyLarge,
                modifier = Modifier.padding(8.dp)
            )
            
            // 切换按钮
            Row(modifier = Modifier.padding(top = 16.dp)) {
                // Previous is clamped at the first index: from 0, (0 - 1).coerceAtLeast(0) stays
                // 0, so repeated taps cannot make options[selectedOption] index below the list.
                Button(
                    onClick = { selectedOption = (selectedOption - 1).coerceAtLeast(0) },
                    modifier = Modifier.padding(end = 8.dp)
                ) {
                    Text("上一个")
                }
                
                // Next is clamped at the last index: with four options, from 3 it computes (3 +
                // 1).coerceAtMost(3) = 3, so the label's lookup stays within the list.
                Button(
                    onClick = { selectedOption = (selectedOption + 1).coerceAtMost(options.size - 1) }
                ) {
                    Text("下一个")
                }
            }
        }
    }
}

/**
 * 6. 多Pager共享Tab示例
 * 一个Tab控制多个Pager，展示高级用法
 */
@Composable
fun MultiPagerWithSharedTabExample() {
    // One tab row drives two pagers, one horizontal and one vertical, each with its own state.
    val tabs = listOf("内容A", "内容B", "内容C")
    // The two pager states are independent and have the same page count. The only code that moves
    // them together is the tab callback below.
    val horizontalPagerState = rememberAppPagerState(pageCount = tabs.size)
    val verticalPagerState = rememberAppPagerState(pageCount = tabs.size)
    // The tab row reads this local index rather than either pager state, so only a tab tap changes
    // which tab is highlighted.
    var selectedTabIndex by remember { mutableIntStateOf(0) }
    val scope = rememberCoroutineScope()
    
    DemoSection(
        title = "6. 多Pager共享Tab",
        subtitle = "一个Tab控制多个Pager，展示高级用法"
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // 共享的Tab
            HorizontalTabRow(
                tabs = tabs,
                selectedTabIndex = selectedTabIndex,
                modifier = Modifier.fillMaxWidth(),
                tabLayoutMode = TabLayoutMode.Fixed,
                onTabSelected = { index, _ ->
                    selectedTabIndex = index
                    // 同时控制两个Pager
                    scope.launch {
                        // Both calls run in order inside one coroutine, so the vertical pager's
                        // call starts only after the horizontal pager's call returns.
                        horizontalPagerState.animateScrollToPage(index)
                        verticalPagerState.animateScrollToPage(index)
                    }
                }
            )
            
            Spacer(modifier = Modifier.height(16.dp))
            
            // 水平Pager
            Text("水平Pager:", style = AppThemeUtils.typography.bodyMedium)
            // The horizontal pager is 150dp tall, bound to horizontalPagerState, and shows the tab
            // string as the card content.
            AppHorizontalPager(
                tabs,
                horizontalPagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp)
            ) { page, item ->
                ContentCard(
                    title = "水平滚动内容",
                    content = item,
                    color = when (page) {
                        // Colors here are rotated against the vertical pager below: page 0 is
                        // primary here but secondary there, so the same index looks different in
                        // the two pagers.
                        0 -> AppThemeUtils.colorScheme.primary
                        1 -> AppThemeUtils.colorScheme.secondary
                        2 -> AppThemeUtils.colorScheme.tertiary
                        else -> AppThemeUtils.colorScheme.surface
                    }
                )
            }
            
            Spacer(modifier = Modifier.height(16.dp))
            
            // 垂直Pager
            Text("垂直Pager:", style = AppThemeUtils.typography.bodyMedium)
            // The vertical pager takes the same tabs and height but uses its own
            // verticalPagerState, so each pager keeps its own page position.
            AppVerticalContentPager(
                tabs,
                verticalPagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp)
            ) { page, item ->
                ContentCard(
                    title = "垂直滚动内容",
                    content = item,
                    color = when (page) {
                        // The mapping is secondary, tertiary, primary for indices 0 to 2, with
                        // surface for anything else.
                        0 -> AppThemeUtils.colorScheme.secondary
                        1 -> AppThemeUtils.colorScheme.tertiary
                        2 -> AppThemeUtils.colorScheme.primary
                        else -> AppThemeUtils.colorScheme.surface
                    }
                )
            }
        }
    }
}

/**
 * 7. 简单工厂方法示例
 * 展示各种简单场景的Tab和Pager使用方法
 */
@Composable
fun SimpleFactoryMethodsExample() {
    // Three standalone pieces share one tab list: a horizontal tab row, a vertical tab column with
    // a content box, and a pager with no tabs.
    val tabs = listOf("标签一", "标签二", "标签三")
    
    DemoSection(
        title = "7. 简单工厂方法示例",
        subtitle = "展示各种简单场景的Tab和Pager使用方法"
    ) {
        // The state below is remembered inside this Column lambda. Compose keys remember by call
        // position, so each piece keeps its own selection apart from the others.
        Column(modifier = Modifier.fillMaxWidth()) {
            // 水平Tab
            Text(
                text = "水平Tab:",
                style = AppThemeUtils.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            
            // This index starts at 0 and is written only by this row's tab taps.
            var selectedTab by remember { mutableIntStateOf(0) }
            HorizontalTabRow(
                tabs = tabs,
                selectedTabIndex = selectedTab,
                modifier = Modifier.fillMaxWidth(),
                onTabSelected = { index, _ ->
                    selectedTab = index
                }
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 垂直Tab
            Text(
                text = "垂直Tab:",
                style = AppThemeUtils.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            
            // The Box text below indexes tabs with this value, so it relies on the vertical column
            // reporting only indices 0 to 2.
            var selectedVerticalTab by remember { mutableIntStateOf(0) }
            // The Row is fixed at 150dp. The tab column is 100dp wide and fills the height, and
            // the Box's weight(1f) takes the rest of the width.
            Row(modifier = Modifier.height(150.dp)) {
                VerticalTabColumn(
                    tabs = tabs,
                    selectedTabIndex = selectedVerticalTab,
                    modifier = Modifier
                        .width(100.dp)
                        .fillMaxHeight(),
                    onTabSelected = { index, _ ->
                        selectedVerticalTab = index
                    }
                )
                
                // 右侧内容区域
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(AppThemeUtils.colorScheme.surfaceVariant),
                    contentAlignment = Alignment.Center
                ) {
                    // The text is read from the same list the column shows, so it always names the
                    // highlighted tab.
                    Text("选中: ${tabs[selectedVerticalTab]}")
                }
            }
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 简单Pager
            Text(
                text = "简单水平Pager:",
                style = AppThemeUtils.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            
            // This pager state has no tab attached, so pages change only by swiping.
            val simpleState = rememberAppPagerState(pageCount = tabs.size)
            // The page lambda ignores the item and titles each card by page + 1, so page 0 shows
            // "页面 1" and page 2 shows "页面 3".
            AppHorizontalPager(
                tabs,
                simpleState,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp)
            ) { page, _ ->
                ContentCard(
                    title = "页面 ${page + 1}",
                    content = "简单页面内容",
                    color = AppThemeUtils.colorScheme.surface
                )
            }
        }
    }
}

/**
 * 8. 垂直和侧边Tab+Pager示例
 * 使用垂直/侧边布局创建更复杂的组合
 */
@Composable
fun ChainCallExample() {
    // Five TabItem values each carry a title plus a selected and an unselected icon. The side tab
    // pager below receives only the titles through map, so the icons do not reach it.
    val tabs = listOf(
        TabItem(
            title = "首页",
            selectedIcon = Icons.Filled.Home,
            unselectedIcon = Icons.Outlined.Home
        ),
        TabItem(
            title = "搜索",
            selectedIcon = Icons.Filled.Search,
            unselectedIcon = Icons.Outlined.Search
        ),
        TabItem(
            title = "收藏",
            selectedIcon = Icons.Filled.Favorite,
            unselectedIcon = Icons.Outlined.FavoriteBorder
        ),
        TabItem(
            title = "设置",
            selectedIcon = Icons.Filled.Settings,
            unselectedIcon = Icons.Outlined.Settings
        ),
        TabItem(
            title = "我的",
            selectedIcon = Icons.Filled.Person,
            unselectedIcon = Icons.Outlined.Person
        )
    )
    
    DemoSection(
        title = "8. 垂直和侧边Tab+Pager示例",
        subtitle = "使用垂直/侧边布局和图标+文本Tab创建更复杂的组合"
    ) {
        // The side tab pager is 200dp tall and has an 80dp tab strip. It starts at page 0, uses
        // Fixed layout, and has an underline indicator with direction End.
        Column(modifier = Modifier.fillMaxWidth()) {
            // 垂直Tab+Pager
            Text(
                text = "垂直Tab+Pager:",
                style = AppThemeUtils.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 侧边Tab+Pager
            Text(
                text = "侧边Tab+Pager:",
                style = AppThemeUtils.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            
            // 将TabItem转换为String用于示例
            AppSideTabPager(
                tabs = tabs.map { it.title },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                initialPage = 0,
                tabLayoutMode = TabLayoutMode.Fixed,
                indicatorConfig = IndicatorConfig(
                    underlineIndicatorConfig = UnderlineIndicatorConfig(direction = IndicatorDirection.End)
                ),
                selectedTabTextColor = AppThemeUtils.colorScheme.tertiary,
                unselectedTabTextColor = AppThemeUtils.colorScheme.onSurface.copy(alpha = 0.7f),
                sideTabWidth = 80.dp
            ) { _, item ->
                ContentCard(
                    title = item,
                    content = "侧边布局的Pager内容",
                    color = AppThemeUtils.colorScheme.secondary
                )
            }
        }
    }
}

/**
 * 9. 指示器样式示例
 * 展示不同类型的指示器样式
 */
@Composable
fun IndicatorStylesExample() {
    // Four indicator setups are shown on the same four tabs: underline, pill, vertical pill, and
    // pill on a combined tab pager.
    val tabs = listOf("标签一", "标签二", "标签三", "标签四")
    
    DemoSection(
        title = "9. 指示器样式展示",
        subtitle = "展示不同类型的指示器样式"
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // 下划线指示器
            Text(
                text = "下划线指示器:",
                style = AppThemeUtils.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            
            // Each indicator demo keeps its own remembered index, so selecting a tab in one row
            // leaves the other rows unchanged.
            var selectedUnderline by remember { mutableIntStateOf(0) }
            // The underline is set to 3dp in the primary color, with direction End.
            HorizontalTabRow(
                tabs = tabs,
                selectedTabIndex = selectedUnderline,
                modifier = Modifier.fillMaxWidth(),
                indicatorConfig = IndicatorConfig(
                    underlineIndicatorConfig = UnderlineIndicatorConfig(
                        height = 3.dp,
                        color = AppThemeUtils.colorScheme.primary,
                        direction = IndicatorDirection.End
                    )
                ),
                onTabSelected = { index, _ ->
                    selectedUnderline = index
                }
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 药丸指示器
            Text(
                text = "药丸指示器:",
                style = AppThemeUtils.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            
            // The pill row has separate state and starts at index 0, like the other rows.
            var selectedPill by remember { mutableIntStateOf(0) }
            // The pill is drawn in primaryContainer with 20dp corners and 12dp by 6dp padding. The
            // selected text color is onPrimaryContainer, which pairs it with the pill's fill.
            HorizontalTabRow(
                tabs = tabs,
                selectedTabIndex = selectedPill,
                modifier = Modifier.fillMaxWidth(),
                indicatorConfig = IndicatorConfig(
                    pillIndicatorConfig = PillIndicatorConfig(
                        color = AppThemeUtils.colorScheme.primaryContainer,
                        cornerRadius = 20.dp,
                        padding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                    )
                ),
                selectedTabTextColor = AppThemeUtils.colorScheme.onPrimaryContainer,
                unselectedTabTextColor = AppThemeUtils.colorScheme.onSurface,
                onTabSelected = { index, _ ->
                    selectedPill = index
                }
            )
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 垂直药丸指示器
            Text(
                text = "垂直药丸指示器:",
                style = AppThemeUtils.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            
            // This index is read by the Box text below, so it must stay within 0 to 3; only taps
            // in the vertical column write it.
            var selectedVerticalPill by remember { mutableIntStateOf(0) }
            // The Row is fixed at 160dp. The 120dp tab column fills the height, and the weighted
            // Box takes the remaining width.
            Row(modifier = Modifier.height(160.dp)) {
                // The same pill settings are applied to a vertical column, using
                // secondaryContainer for the pill and onSecondaryContainer for the selected text.
                VerticalTabColumn(
                    tabs = tabs,
                    selectedTabIndex = selectedVerticalPill,
                    modifier = Modifier
                        .width(120.dp)
                        .fillMaxHeight(),
                    indicatorConfig = IndicatorConfig(
                        pillIndicatorConfig = PillIndicatorConfig(
                            color = AppThemeUtils.colorScheme.secondaryContainer,
                            cornerRadius = 20.dp,
                            padding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                        )
                    ),
                    selectedTabTextColor = AppThemeUtils.colorScheme.onSecondaryContainer,
                    unselectedTabTextColor = AppThemeUtils.colorScheme.onSurface,
                    onTabSelected = { index, _ ->
                        selectedVerticalPill = index
                    }
                )
                
                // 右侧内容区域
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(AppThemeUtils.colorScheme.surfaceVariant.copy(alpha = 0.3f)),
                    contentAlignment = Alignment.Center
                ) {
                    // The text is looked up in the same tabs list, so it names the tab that holds
                    // the pill.
                    Text("选中: ${tabs[selectedVerticalPill]}")
                }
            }
            
            Spacer(modifier = Modifier.height(24.dp))
            
            // 带药丸指示器的Tab+Pager组合示例
            Text(
                text = "药丸指示器Tab+Pager示例:",
                style = AppThemeUtils.typography.bodyMedium,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            
            // The scope and pager state are created in the middle of the Column. Their positions
            // keep them distinct from the other remembered values in this section.
            val scope = rememberCoroutineScope()
            val pagerState = rememberAppPagerState(pageCount = tabs.size)
            // The state created above is passed in as pagerState, so the callback's scroll moves
            // the same pager that this component shows.
            AppHorizontalTabPager(
                tabs = tabs,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp),
                pagerState = pagerState,
                onTabSelected = { index, _ ->
                    scope.launch {
                        // The tap starts a page animation on the remembered scope, which is
                        // cancelled if the section leaves composition.
                        pagerState.animateScrollToPage(index)
                    }
                },
                indicatorConfig = IndicatorConfig(
                    pillIndicatorConfig = PillIndicatorConfig(
                        color = AppThemeUtils.colorScheme.secondaryContainer,
                        cornerRadius = 20.dp,
                        padding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
                    )
                ),
                selectedTabTextColor = AppThemeUtils.colorScheme.onTertiaryContainer,
                unselectedTabTextColor = AppThemeUtils.colorScheme.onSurface
            ) { page, item ->
                ContentCard(
                    title = item,
                    content = "药丸指示器示例内容",
                    color = when (page) {
                        // Indices 0 to 3 map to four theme colors, and any other index falls back
                        // to surface.
                        0 -> AppThemeUtils.colorScheme.primary
                        1 -> AppThemeUtils.colorScheme.secondary
                        2 -> AppThemeUtils.colorScheme.tertiary
                        3 -> AppThemeUtils.colorScheme.surfaceVariant
                        else -> AppThemeUtils.colorScheme.surface
                    }
                )
            }
        }
    }
}

// 标签页内容：带背景色的居中卡片，显示标题和说明文字
@Composable
fun TabPageContent(
    title: String,
    backgroundColor: Color = Color(0xFFE0E0E0)
) {
    // TabPageContent draws a full-size colored box with a centered card that shows the title and a
    // generated sentence. The padding nests: 16dp on the Box, 16dp around the Card and 16dp inside
    // the Column, so the text starts 48dp from the box's left edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // The card fills the padded width, so only the Box's vertical Center alignment positions
        // it; the card sits in the middle of the page's height.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
        ) {
            // CenterHorizontally centers both lines within the card's full width, whatever the
            // title length.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title is bold at 20sp with 8dp below it, which separates it from the
                // description line.
                Text(
                    text = title,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = 8.dp)
                )
                // The description puts the same title into a fixed sentence, so each page's two
                // lines always name the same tab.
                Text(
                    text = "这是 $title 的内容页面",
                    fontSize = 16.sp
                )
            }
        }
    }
}
