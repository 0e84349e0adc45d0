/*
 * Shows one home pager's books as a lazy vertical list fed by HomeBookLoopVM's state, with intents
 * sent back through handleIntent. A true isRefresh asks the model to refresh and scrolls to the
 * top. Composing either of the last two items requests the next page. Each book's visibility is
 * reported to TrackManager. A failure with no data shows a retry view, while a failure with data
 * appends nothing.
 */
package com.syverio.home.ui.short_story.book.loop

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.businessui.state.LoadError
import com.syverio.common.util.Logger
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.event.TrackManager
import com.syverio.home.ui.short_story.BookItem
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState

@Composable
fun HomeBookLoopContent(
    pageIndex: Int,
    channelIndex: Int,
    pagerCode: String,
    isRefresh: Boolean,
    onItemClick: (book: BookResp) -> Unit,
    modifier: Modifier = Modifier,
    vm: HomeBookLoopVM = hiltViewModel(
        key = "BookStoreLoopContent_${channelIndex}_${pagerCode}",
        creationCallback = { factory: HomeBookLoopVM.Factory -> factory.create(pagerCode) }
    )
) {
    // Each new uiState emission recomposes the list, so items, paging checks and the footer all
    // read this one snapshot.
    val uiState by vm.uiStateFlow.collectAsState()
    // The scope belongs to this composition and is cancelled when the composable leaves it, which
    // bounds intents sent through it.
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    fun handleIntent(intent: HomeBookLoopContract.UiIntent) {
        vm.sendUiIntent(coroutineScope) { intent }
    }

    // The effect restarts only when isRefresh changes value, so it fires on a false-to-true change
    // and does not repeat while isRefresh stays true.
    LaunchedEffect(isRefresh) {
        if (isRefresh) {
            handleIntent(HomeBookLoopContract.UiIntent.Refresh)
            listState.scrollToItem(0)
            Logger.e("首页-书籍pager第${pageIndex}页刷新触发")
        }
    }

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp),
        state = listState,
        contentPadding = PaddingValues(bottom = 100.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // 内容
        items(
            count = uiState.data.size,
            key = { index -> "${index}_${uiState.data[index].bookId}" }
        ) { itemIndex ->
            val book = uiState.data[itemIndex]

            // Exposure tracking when the item becomes visible
            val callback = remember(book) {
                {
                    // Sends book_show under index_feed with bookId and title, each replaced by an
                    // empty string when null.
                    TrackManager.getInstance().track(
                        CountType.Page,
                        "index_feed",
                        "book_show",
                        mapOf(
                            "bookId" to (book.bookId ?: ""),
                            "bookName" to (book.title ?: "")
                        )
                    )
                }
            }

            // The tracking lambda is remembered per book, so a recomposition with an equal book
            // keeps the same instance.
            VisibilityAwareBox(
                onVisible = callback
            ) {
                BookItem(
                    data = book,
                    onItemClick = { onItemClick(book) }
                )
                // Load the next page when reaching the second-to-last item
                if (itemIndex >= uiState.data.lastIndex - 1) {
                    // This runs during composition whenever either of the last two items composes.
                    // With 20 books (lastIndex 19), items 18 and 19 send it. With one book, item 0
                    // qualifies because lastIndex - 1 is -1.
                    handleIntent(HomeBookLoopContract.UiIntent.OnLoadNextPage)
                }
            }
        }

        // 数据加载
        when (uiState.pageLoadState) {
            // While loading, only an empty item is appended after the books.
            PageLoadState.Loading -> {
                item {}
            }
            PageLoadState.Failed -> {
                // The retry view appears only when nothing has loaded. A failure after earlier
                // pages adds no footer.
                if (uiState.data.isEmpty()) {
                    item {
                        Box(
                            modifier = modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Retry sends the same Refresh intent as a pull refresh and logs the
                            // channel index.
                            LoadError(onClickRetry = {
                                handleIntent(HomeBookLoopContract.UiIntent.Refresh)
                                Logger.e("首页-频道tab第${channelIndex}页点击重试")
                            })
                        }
                    }
                }
            }
            else -> {
                // Any other load state appends an empty item.
                item {}
            }
        }
    }
}
