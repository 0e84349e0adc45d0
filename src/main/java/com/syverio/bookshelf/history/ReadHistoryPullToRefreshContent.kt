/*
 * Builds the scrolling reading-history list: up to three day sections (today, yesterday, earlier),
 * then one footer chosen by the paging append state. The three Int lists decide only whether each
 * section appears and how many rows it gets. Every row composable receives the same paging items,
 * UI state, view model, scope and navigator, so all rows share one source of data and one intent
 * path. The caller passes in a BoxScope when it invokes this.
 */
package com.syverio.bookshelf.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.syverio.common.util.Logger
import com.syverio.model.book.UserReading
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.CoroutineScope

/**
 * All inputs are read-only constructor values, so new history lists or paging data need a new
 * instance.
 */
class ReadHistoryPullToRefreshContent(
    private val todayHistory : List<Int>,
    private val yesterdayHistory : List<Int>,
    private val otherHistory : List<Int>,
    private val pagingItems: LazyPagingItems<UserReading>,
    private val uiState: State<ReadHistoryContract.UiState>,
    private val vm: ReadHistoryVM,
    private val scope: CoroutineScope,
    private val appExternalNavigator: IAppExternalNavigator
) {

    @Composable
    operator fun invoke(PullToRefreshBoxScope: BoxScope) {
        // BoxWithConstraints supplies maxHeight, which is passed only to the error and end footers
        // below.
        BoxWithConstraints(modifier = Modifier.Companion.fillMaxSize()) {
            val columnModifier = Modifier.Companion
                .fillMaxSize()
            // The 10dp spacing applies between every item, so titles, rows and footers are all
            // spaced the same way.
            LazyColumn(
                modifier = columnModifier,
                contentPadding = PaddingValues(start = 21.dp, end = 22.dp),
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Logger.e("阅读历史-今天${todayHistory.size} 昨天-${yesterdayHistory.size} 更早-${otherHistory.size}")

                if (pagingItems.itemCount != 0) {
                    item {
                        EmptyHistoryContent()
                    }
                }

                // A section is emitted only when its list is non-empty, so an empty day shows no
                // title. For example, 4 entries give a title, 4 rows and an end item, which is 6
                // list items.
                if (todayHistory.isNotEmpty()) {
                    item { TodayTitle() }
                    // The row count comes from the list size alone, and each row gets the whole
                    // list plus the paging items.
                    items(todayHistory.size) {
                        TodayReadHistoryItem(
                            pagingItems = pagingItems,
                            todayHistory = todayHistory,
                            uiState = uiState,
                            vm = vm,
                            scope = scope,
                            appExternalNavigator = appExternalNavigator
                        )
                    }
                    item { TodayTitleEnd() }
                }

                // Yesterday uses the same title, rows and end pattern, and always comes after
                // today's section.
                if (yesterdayHistory.isNotEmpty()) {
                    item { YesterdayTitle() }
                    items(yesterdayHistory.size) {
                        YesterdayReadHistoryItem(
                            pagingItems = pagingItems,
                            yesterdayHistory = yesterdayHistory,
                            uiState = uiState,
                            vm = vm,
                            scope = scope,
                            appExternalNavigator = appExternalNavigator
                        )
                    }

                    item { YesterdayTitleEnd() }
                }

                // Earlier entries come last, just before the paging footer.
                if (otherHistory.isNotEmpty()) {
                    item { OtherTitle() }

                    items(otherHistory.size) {
                        OtherReadHistoryItem(
                            pagingItems = pagingItems,
                            otherHistory = otherHistory,
                            uiState = uiState,
                            vm = vm,
                            scope = scope,
                            appExternalNavigator = appExternalNavigator
                        )
                    }

                    item { OtherTitleEnd() }
                }

                // 处理分页状态
                when (pagingItems.loadState.append) {
                    is LoadState.Loading -> {
                        //加载中样式
                        item { LoadingContent() }
                    }

                    is LoadState.Error -> {
                        // LoadState has exactly three subclasses, so the when covers every case
                        // and exactly one footer item follows the sections. Only the append state
                        // is checked here, and refresh and prepend states do not change the
                        // footer.
                        item {
                            LoadErrorContent(
                                pagingItems = pagingItems,
                                maxHeight = maxHeight
                            )
                        }
                    }

                    is LoadState.NotLoading -> {
                        // NotLoading means no append is running, whether or not the end of the
                        // data has been reached. The end footer gets the full set of dependencies,
                        // so it can act on state and navigate.
                        item {
                            LoadEndContent(
                                pagingItems = pagingItems,
                                maxHeight = maxHeight,
                                uiState = uiState,
                                vm = vm,
                                scope = scope,
                                appExternalNavigator = appExternalNavigator
                            )
                        }
                    }
                }

            }
        }
    }

}
