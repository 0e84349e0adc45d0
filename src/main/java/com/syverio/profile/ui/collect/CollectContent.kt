/*
 * Renders a profile "collect" screen with a collapsible row of three sub-tabs above a horizontal
 * pager of post, collection and novel lists. The pager's current page is sent to the view model as
 * an intent, and the tab row reads the selected index back from the view model's UI state. Each
 * list's scroll state is created here so that one derived value can estimate the scroll distance
 * of the visible page. That distance shrinks the tab row's height and shifts it upward.
 */
package com.syverio.profile.ui.collect

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.syverio.businessui.tab.SubTabItem
import com.syverio.common.util.logD
import com.syverio.common.util.logI
import com.syverio.profile.ui.collect.collection.CollectionContent
import com.syverio.profile.ui.collect.novel.NovelContent
import com.syverio.profile.ui.collect.post.PostContent
import com.syverio.runtime.nav.IAppExternalNavigator

import kotlin.ranges.coerceAtLeast

import kotlinx.coroutines.launch

@Composable
fun CollectContent(
    modifier: Modifier = Modifier,
    appExternalNavigator: IAppExternalNavigator,
    vm: CollectContentVm = hiltViewModel()
) {
    val uiState by vm.uiStateFlow.collectAsState()
    val coroutineScope = rememberCoroutineScope()

    // Wraps a ready-made intent in the lambda that sendUiIntent expects, using this composition's
    // coroutine scope.
    fun handleIntent(intent: CollectContentContract.UiIntent) {
        vm.sendUiIntent(coroutineScope) { intent }
    }

    val subItemList = listOf("帖子", "合集", "小说")
    val pagerState = rememberPagerState(pageCount = { subItemList.size })
    // Keyed on currentPage, so every page change, whether from a swipe or a tab tap, reports the
    // new index once.
    LaunchedEffect(pagerState.currentPage) {
        handleIntent(
            CollectContentContract.UiIntent.OnChangeSubItem(pagerState.currentPage)
        )
    }
    // These states are remembered here rather than inside the pages, so they stay alive while a
    // page is off screen and can be read below.
    val postState = rememberLazyStaggeredGridState()
    val collectionState = rememberLazyGridState()

    val novelState = rememberLazyListState()

    val density = LocalDensity.current

    // derivedStateOf recomputes only when the page or the visible list's scroll state changes, and
    // readers recompose only when the resulting Dp differs.
    val scrollDp by remember {
        derivedStateOf {
            // 获取当前子页面滚动的 offset 和 index（使用第一个可见 item 的信息）
            val firstIndex: Int
            val firstOffset: Int
            // pageCount is 3, so only indices 0 to 2 occur; any other index counts as no scroll.
            when(pagerState.currentPage) {
                0 -> {
                    firstIndex = postState.firstVisibleItemIndex
                    firstOffset = postState.firstVisibleItemScrollOffset
                }
                1 -> {
                    firstIndex = collectionState.firstVisibleItemIndex
                    firstOffset = collectionState.firstVisibleItemScrollOffset
                }
                2 -> {
                    firstIndex = novelState.firstVisibleItemIndex
                    firstOffset = novelState.firstVisibleItemScrollOffset
                }
                else -> {
                    firstIndex = 0
                    firstOffset = 0
                }
            }

            logI("adfalfjd","offsetPx: $firstOffset")

            // 按每个 item 48dp 估算已滚过的高度，再加上当前 offset，转为 dp
            with(density) { (firstIndex * 48.dp.toPx() + firstOffset).toDp() }
        }
    }

    // SubTab 区域随滚动收起
    val collapseHeight = (60.dp - scrollDp).coerceAtLeast(0.dp)

    // Runs again, and logs, each time either value changes.
    LaunchedEffect(scrollDp, collapseHeight) {
        logD("adfalfjd", "scrollDp = $scrollDp, collapseHeight = $collapseHeight")
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // SubTab
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .height(collapseHeight)
                .offset(y = -scrollDp)
                .padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The index order must match the pager branches below, because a tab's index is used
            // directly as a page number.
            items(
                count = subItemList.size,
                itemContent = { index ->
                    val text = subItemList[index]
                    SubTabItem(
                        text = text,
                        selected = uiState.selectedItemIndex == index,
                        onClick = {
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(index)
                            }
                        }
                    )
                }
            )
        }

        // Each page gets its own hoisted scroll state, which is what ties scrollDp to the page
        // being shown.
        HorizontalPager(
            state = pagerState
        ) { index ->
            when (index) {
                0 -> PostContent(staggeredState = postState, appExternalNavigator = appExternalNavigator)
                1 -> CollectionContent(gridState = collectionState, appExternalNavigator = appExternalNavigator)
                2 -> NovelContent(listState = novelState, appExternalNavigator = appExternalNavigator)
            }
        }
    }
}
