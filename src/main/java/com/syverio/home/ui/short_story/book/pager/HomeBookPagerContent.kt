/*
 * Shows one page of a home book feed as a paged vertical list, backed by a view model keyed to the
 * channel and pager code. Paged rows come from the view model's paging flow, and its UI state flow
 * is collected next to it. When isRefresh becomes true, the list jumps to the top, reloads the
 * paging data and sends a Refresh intent to the view model. A footer after the rows follows the
 * append load state: a retry error, a loading indicator or an end marker.
 */
package com.syverio.home.ui.short_story.book.pager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.syverio.businessui.state.LoadError
import com.syverio.common.util.Logger
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.event.TrackManager
import com.syverio.home.ui.short_story.BookItem
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.CountType
import java.util.UUID
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.ReachEnd

/**
 * The default view model key joins channelIndex and pagerCode, so channel 2 with pager "abc" gets
 * its own instance under "HomeBookPagerVM_2_abc" and does not share state with other pages.
 */
@Composable
fun HomeBookPagerContent(
    index: Int,
    channelIndex: Int, // 当前频道tab索引
    pagerCode: String,
    isRefresh: Boolean,
    onItemClick: (BookResp) -> Unit,
    modifier: Modifier = Modifier,
    vm: HomeBookPagerVM =
        hiltViewModel<HomeBookPagerVM, HomeBookPagerVM.Factory>(key = "HomeBookPagerVM_${channelIndex}_$pagerCode") { factory ->
            factory.create(pagerCode)
        },
) {
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()
    val pagingItems = vm.pagingFlow.collectAsLazyPagingItems()
    val listState = rememberLazyListState()

    // The effect restarts only when isRefresh changes value. A true value that stays true does not
    // refresh again, so the caller must reset it to false between refreshes.
    LaunchedEffect(isRefresh) {
        if (!isRefresh) return@LaunchedEffect
        // Scrolling before the reload makes the refreshed data start from the first row.
        listState.scrollToItem(0)
        Logger.e("首页-书籍pager第${index}页刷新触发")
        pagingItems.refresh()
        vm.sendUiIntent(scope) { HomeBookPagerContract.UiIntent.Refresh }
    }

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(
                horizontal = 12.dp
            ),
        state = listState,
        contentPadding = PaddingValues(bottom = 100.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        reverseLayout = false,
    ) {
        // itemKey gives each row a stable key across page loads. The lambda's index is the list
        // position and hides the page index parameter.
        items(
            count = pagingItems.itemCount,
            key = pagingItems.itemKey(),
        ) { index ->
            pagingItems[index]?.let { item ->
                VisibilityAwareBox(
                    onVisible = {
                        TrackManager.getInstance().track(
                            CountType.Page,
                            "index_feed",
                            "book_show",
                            mapOf(
                                "bookId" to (item.bookId ?: ""),
                                "bookName" to (item.title ?: ""),
                            )
                        )
                    }
                ) {
                    BookItem(
                        data = item,
                        onItemClick = { onItemClick(item) })
                }
            }
        }

        // Only the append state picks the footer, so errors during a refresh are not shown here.
        // NotLoading with endOfPaginationReached false adds no footer.
        when (pagingItems.loadState.append) {
            is LoadState.Error -> {
                item {
                    Box(
                        modifier = modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        LoadError(
                            onClickRetry = {
                                pagingItems.retry()
                                Logger.e("首页-频道tab第${channelIndex}页点击重试")
                            })
                    }
                }
            }

            is LoadState.Loading -> item { Loading() }
            is LoadState.NotLoading -> {
                if (pagingItems.loadState.append.endOfPaginationReached) {
                    item { ReachEnd() }
                }
            }
        }
    }
}
