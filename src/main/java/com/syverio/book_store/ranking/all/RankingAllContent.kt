/*
 * Shows one ranking page as a scrolling list, backed by a view model keyed on pagerCode, with a
 * failure row, an empty row or ranked book rows. A refresh flag owned by the parent drives
 * reloads. When it turns true, the list jumps to the top and the view model fetches. Once the load
 * state leaves Loading, the component hands false back through onChangeRefresh. Each book row
 * tracks a show event when it becomes visible, and a click event after passing the book to
 * onItemClick.
 */
package com.syverio.book_store.ranking.all

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.syverio.book_store.di.assistedRankingAllViewModel
import com.syverio.book_store.ranking.RankingItem
import com.syverio.common.util.Logger
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.event.TrackManager
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState

@Composable
fun RankingAllContent(
    pageIndex: Int,
    pagerCode: String,
    isRefresh: Boolean,
    onItemClick: (BookResp) -> Unit,
    onChangeRefresh: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    vm: RankingAllVM = assistedRankingAllViewModel(pagerCode),
) {
    val state = rememberLazyListState()
    val uiState = vm.uiStateFlow.collectAsState()

    // Keyed on isRefresh, so this reruns on every change of the flag. The early return ignores the
    // change back to false, so only a switch to true reloads.
    LaunchedEffect(isRefresh) {
        if (!isRefresh) return@LaunchedEffect
        state.scrollToItem(0)
        Logger.e("首页-第${pageIndex + 1}页刷新触发")

        vm.fetchData()
    }

    // Any state other than Loading clears the parent's refresh flag. Clearing it lets a later true
    // value restart the effect above. This also runs on first composition, so a starting state
    // other than Loading clears the flag at once.
    LaunchedEffect(uiState.value.pageLoadState) {
        if (uiState.value.pageLoadState != PageLoadState.Loading) {
            onChangeRefresh.invoke(false)
        }
    }

    // The Unit key makes this run once each time the composable enters composition, so the list
    // always opens at the top.
    LaunchedEffect(key1 = Unit) {
        state.scrollToItem(0)
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = state,
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Loading shares the Success branch. During a reload the previous rows stay on screen, and
        // an empty list shows the empty row rather than a progress indicator.
        when (uiState.value.pageLoadState) {
            PageLoadState.Failed -> {
                item {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(200.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "加载失败\n点击重试",
                            color = Color.Gray,
                        )
                    }
                }
            }

            PageLoadState.Loading, PageLoadState.Success -> {
                if (uiState.value.rankingData.isEmpty()) {
                    item {
                        ItemEmpty("暂无项目")
                    }
                } else {
                    // The key joins the index with bookId, so repeated or null bookIds still give
                    // distinct keys. For example, index 2 with bookId b7 gives 2_b7, and a null
                    // bookId at index 3 gives 3_null.
                    items(
                        uiState.value.rankingData.size,
                        key = { index -> "${index}_${uiState.value.rankingData[index].bookId}" },
                    ) { index ->
                        val rankingItem = uiState.value.rankingData[index]
                        // The show event sends empty strings for a missing bookId or title, so the
                        // map never holds null.
                        VisibilityAwareBox(onVisible = {
                            // 添加行为埋点
                            TrackManager.getInstance().track(
                                CountType.Page,
                                "rankdetail",
                                "rank_book_show",
                                mapOf(
                                    "bookId" to (rankingItem.bookId ?: ""),
                                    "bookName" to (rankingItem.title ?: "")
                                )
                            )
                        }) {
                            // On click, onItemClick runs before the click event is tracked.
                            RankingItem(
                                rank = index + 1, // 排名从1开始
                                rankingData = rankingItem,
                                onClick = {
                                    onItemClick.invoke(rankingItem)
                                    TrackManager.getInstance().track(
                                        CountType.Action,
                                        "rankdetail",
                                        "rank_book_click",
                                        mapOf(
                                            "bookId" to (rankingItem.bookId ?: ""),
                                            "bookName" to (rankingItem.title ?: "")
                                        )
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }

}

/**
 * Uses the same 200 dp centered gray layout as the failure row, so the empty and failed states
 * take the same space.
 */
@Composable
private fun ItemEmpty(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(200.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = Color.Gray)
    }
}
