/*
 * Shows a channel's child channels as a sticky row of sub-tabs above a horizontal pager, all
 * inside a fixed-height LazyColumn. A per-channel view model, keyed by the channel id, holds the
 * selected tab name and load state. Tab clicks and pager page changes both send OnChangeSubItem to
 * it, and tab highlighting is read back from its UI state. The outer list's layout is watched to
 * send OnLoadMore near the end. Each page's content is chosen by its child channel's name.
 */
package com.syverio.home.ui.choiceness

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.businessui.tab.SubTabItem
import com.syverio.design.theme.colorF6
import com.syverio.home.ui.choiceness.latest.ChoicenessLatestContent
import com.syverio.home.ui.choiceness.recommend.ChoicenessRecommendContent
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp
import com.syverio.runtime.nav.JumpLoginConfig
import kotlinx.coroutines.launch

/**
 * 精选页-二级tab区域
 */
@Composable
fun ChoicenessContent(
    position: Int,
    param: ChannelResp,
    onItemClick: (PostResp) -> Unit,
    availableHeight: Dp,
    goToLogin: (JumpLoginConfig) -> Unit,
    enabled: Boolean,
    visible: Boolean,
    modifier: Modifier = Modifier,
    vm: ChoicenessVm = hiltViewModel<ChoicenessVm, ChoicenessVm.Factory>(
        key = "ChoicenessVm_${param.id}",
    ) { factory -> factory.create(param) }
) {
    val uiState = vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val subListState = rememberLazyListState()
    // The page count is a lambda, so it is re-read on each access and is 0 when the channel has no
    // children.
    val pagerState = rememberPagerState(pageCount = { param.children?.size ?: 0 })
    // One staggered-grid state is passed to both page kinds, so the recommend and latest pages
    // share a single scroll position.
    val vGridState = rememberLazyStaggeredGridState()

    // 将意图交给 ViewModel，在组合作用域中执行
    fun handleIntent(intent: ChoicenessContract.UiIntent) {
        // Runs on the composition scope, which is cancelled when this content leaves
        // composition.
        vm.sendUiIntent(scope) { intent }
    }

    // 当前页
    val currentPage = pagerState.currentPage

    // Keyed on the current page, so this runs on first composition for page 0 and again after
    // every swipe or animated scroll settles. It sends an empty name when children are null or the
    // index is out of range.
    LaunchedEffect(currentPage) {
        handleIntent(
            ChoicenessContract.UiIntent.OnChangeSubItem(
                param.children?.getOrNull(pagerState.currentPage)?.channelName ?: ""
            )
        )
    }

    // 懒加载逻辑：当滑动到倒数第3个item时触发
    LaunchedEffect(subListState) {
        snapshotFlow {
            val layoutInfo = subListState.layoutInfo
            // -1 stands for "nothing visible", which keeps the check false on an empty layout.
            val lastVisibleItemIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            // Worked case: with 10 items and the last visible index at 7, 7 >= 10 - 3 holds, so
            // loading is requested.
            val totalItemsCount = layoutInfo.totalItemsCount
            // 当滑动到倒数第3个item时
            lastVisibleItemIndex >= totalItemsCount - 3 && totalItemsCount > 0
        }.collect { shouldLoadMore ->
            if (shouldLoadMore && uiState.value.pageLoadState != PageLoadState.Loading) {
                // snapshotFlow emits only when the Boolean changes, so one request is sent per
                // crossing into the threshold. It is skipped while a load is already in progress.
                handleIntent(ChoicenessContract.UiIntent.OnLoadMore)
            }
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .height(availableHeight),
        state = subListState,
    ) {
        // 二级分类Tabs
        stickyHeader {
            // The opaque background hides content scrolling beneath the sticky header. Height is
            // applied inside the bottom padding, so the row's content is 36 dp tall.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(colorF6)
                    .padding(bottom = 12.dp)
                    .height(height = 36.dp),
                horizontalArrangement = Arrangement.spacedBy(space = 16.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Selection compares names, so children with equal names would be highlighted
                // together. A click updates the view model at once, and the pager effect sends the
                // same name again once scrolling ends.
                param.children?.forEachIndexed { index, resp ->
                    SubTabItem(
                        text = resp.channelName ?: "",
                        selected = uiState.value.selectedItem == resp.channelName,
                        onClick = {
                            handleIntent(ChoicenessContract.UiIntent.OnChangeSubItem(resp.channelName ?: ""))
                            scope.launch { pagerState.animateScrollToPage(index) }
                        },
                    )
                }
            }
        }
        // 二级分类内容-横向分页组件
        item {
            // Pages whose child name matches neither label render nothing.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = availableHeight)
            ) { page ->
                when(param.children?.get(page)?.channelName) {
                    "推荐" -> {
                        ChoicenessRecommendContent(state = vGridState, onItemClick = onItemClick, goToLogin = goToLogin)
                    }
                    "最新" -> {
                        ChoicenessLatestContent(state = vGridState, onItemClick = onItemClick, goToLogin = goToLogin)
                    }
                    else -> {}
                }
            }
        }
    }
}
