/*
 * Shows a screen with two swipeable pages under a top bar that holds a back button and one tab per
 * title. The pager is the source of the current page. Each page change is sent to the view model
 * as a tab-selected intent. The tab highlight reads the view model's `currentTabIndex`, not the
 * pager. A tab click only scrolls the pager, so every selection goes pager, then intent, then
 * state, then highlight.
 */
package com.syverio.profile.ui.follow

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.businessui.R
import com.syverio.businessui.tab.TabItem
import com.syverio.design.appbar.AppScaffold
import com.syverio.profile.ui.follow.fan.UserFanContent
import com.syverio.profile.ui.follow.follow.UserFollowContent
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import kotlinx.coroutines.launch

@Composable
fun UserFollowScreen(
    initialPage: Int = 0, // 初始页
    navigator: DestinationsNavigator,
    vm: UserFollowVm = hiltViewModel()
) {
    // Collected as Compose state, so a new `currentTabIndex` recomposes the top bar and moves the
    // highlight.
    val uiState by vm.uiStateFlow.collectAsState()
    // Tied to this composition. Tab-click scroll animations launched here are cancelled when the
    // screen leaves composition.
    val scope = rememberCoroutineScope()

    // The order of these titles fixes the page order. Index 0 is the content page handled by
    // branch 0 below, and index 1 is the other.
    val tabs = listOf("关注", "粉丝")
    // The page count comes from the titles, giving 2 pages. `initialPage` picks which one shows
    // first; for example, passing 1 opens on the second tab.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { tabs.size }
    )
    // Keyed on `currentPage`, so this runs once on first composition with the initial page. It
    // runs again each time the pager lands on a different page, whether by swipe or by tab click.
    LaunchedEffect(pagerState.currentPage) {
        vm.sendUiIntent(scope) { UserFollowContract.UiIntent.OnTabSelected(pagerState.currentPage) }
    }

    AppScaffold(
        topBar = {
            TopBar(
                tabs = tabs,
                currentIndex = uiState.currentTabIndex,
                onBack = { navigator.navigateUp() },
                onTabClick = { index ->
                    scope.launch { pagerState.animateScrollToPage(index) }
                }
            )
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(Color.White),
            contentAlignment = Alignment.TopStart
        ) {
            // `page` runs over 0 until the tab count.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
            ) { page ->
                when (page) {
                    // Each page gets its own title passed in. The `when` has no else branch, so
                    // any page index other than 0 or 1 would render empty.
                    0 -> UserFollowContent(tab = tabs[page])
                    1 -> UserFanContent(tab = tabs[page])
                }
            }
        }
    }
}

// 顶部 TabBar + 返回按钮
@Composable
private fun TopBar(
    modifier: Modifier = Modifier,
    tabs: List<String>,
    currentIndex: Int,
    onBack: () -> Unit,
    onTabClick: (Int) -> Unit
) {
    // The status-bar inset padding keeps the 60dp bar below the system status bar.
    Row(
        modifier = modifier
            .windowInsetsPadding(WindowInsets.statusBars)
            .background(Color.White)
            .fillMaxWidth()
            .height(60.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 返回按钮
        Image(
            painter = painterResource(R.drawable.ic_back_black),
            contentDescription = "返回",
            modifier = Modifier
                .padding(start = 16.dp)
                .clickable { onBack() }
        )

        // 分隔
        Spacer(modifier = Modifier.width(24.dp))

        // `weight(1f)` gives the tabs all the width left after the back icon and the 24dp gap.
        LazyRow(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy(24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A tab is drawn as selected only when its index equals the view model's index. It
            // stays unhighlighted until the intent round trip updates the state.
            items(tabs.size) { index ->
                TabItem(
                    text = tabs[index],
                    selected = index == currentIndex,
                    selectedFontSize = 15.sp,
                    onClick = { onTabClick(index) }
                )
            }
        }
    }
}
