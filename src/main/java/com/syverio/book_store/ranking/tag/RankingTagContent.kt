/*
 * Renders one ranking tab as a lazy list driven by the view model's UI state, showing an error
 * row, a loading row, or numbered ranking items. A parent refresh request scrolls to the top and
 * asks the view model to fetch again. Once the load state is anything but Loading, the parent is
 * told through onChangeRefresh(false) so its flag can turn true again later. Each item sends a
 * show event when visible and a click event on tap, both under page code "ranking".
 */
package com.syverio.book_store.ranking.tag

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import com.syverio.businessui.state.Loading
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syverio.book_store.di.assistedRankingTagViewModel
import com.syverio.book_store.ranking.RankingItem
import com.syverio.common.util.Logger
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.event.TrackManager
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState

/**
 * The default view model is obtained per pagerCode, and index is used only in the refresh log.
 */
@Composable
fun RankingTagContent(
    index: Int,
    pagerCode: String,
    isRefresh: Boolean,
    onItemClick: (BookResp) -> Unit,
    onChangeRefresh: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    vm: RankingTagVM = assistedRankingTagViewModel(pagerCode)
) {
    val listState = rememberLazyListState()
    val uiState by vm.uiStateFlow.collectAsState()

    // Restarts whenever isRefresh changes, but only the change to true scrolls and fetches.
    LaunchedEffect(isRefresh) {
        if (isRefresh) {
            listState.scrollToItem(0)
            // index is zero-based, so index 0 logs page 1.
            Logger.e("首页-第${index + 1}页刷新触发")
            vm.fetchData()
        }
    }

    // 首次组合时滚动到顶部
    LaunchedEffect(Unit) {
        listState.scrollToItem(0)
    }

    // Runs on first composition and on every state change, so both Success and Failed clear the
    // parent's refresh flag.
    LaunchedEffect(uiState.pageLoadState) {
        if (uiState.pageLoadState != PageLoadState.Loading)
            onChangeRefresh(false)
    }

    LazyColumn(modifier = modifier.fillMaxSize(), state = listState,
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)) {
        when (uiState.pageLoadState) {
            PageLoadState.Failed -> {
                item {
                    ErrorView()
                }
            }
            // Loading shares this branch with Success, so rows already loaded stay on screen
            // during a refresh, and the loading row appears only while the list is empty.
            PageLoadState.Loading, PageLoadState.Success -> {
                if (uiState.rankingData.isEmpty()) {
                    item {
                        LoadingView()
                    }
                } else {
                    // The position prefix keeps keys distinct even when bookIds repeat or are
                    // null, e.g. position 3 with a null bookId gives "3_null".
                    items(count = uiState.rankingData.size, key = { "${it}_${uiState.rankingData[it].bookId}" }) {
                        val item = uiState.rankingData[it]
                        // Null bookId or title values are sent as empty strings in both tracking
                        // events.
                        VisibilityAwareBox(onVisible = {
                            TrackManager.getInstance().track(
                                param = mapOf(
                                    "bookId" to (item.bookId ?: ""),
                                    "bookName" to (item.title ?: "")
                                ),
                                countType = CountType.Page,
                                pageCode = "ranking",
                                code = "book_show"
                            )
                        }) {
                            // The displayed rank is one-based, so position 0 shows rank 1.
                            RankingItem(it + 1, item,
                                onClick = {
                                    onItemClick(item)
                                    TrackManager.getInstance().track(
                                        param = mapOf(
                                            "bookId" to (item.bookId ?: ""),
                                            "bookName" to (item.title ?: "")
                                        ),
                                        countType = CountType.Action,
                                        pageCode = "ranking",
                                        code = "book_click"
                                    )
                                })
                        }
                    }
                }
            }
        }
    }
}

/**
 * A fixed 200dp row with centered gray text, shown as the single list item on failure.
 */
@Composable
private fun ErrorView() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = "加载失败", color = Color.Gray)
    }
}

@Composable
private fun LoadingView() {
    Loading(modifier = Modifier.fillMaxWidth())
}
