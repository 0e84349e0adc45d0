/*
 * Shows one page of the book store as a two-column staggered grid of book cards, fed by the view
 * model's UI state and kept in sync as that state changes. User actions, refresh requests and
 * reaching the list's end are sent back to the view model as intents through one local helper.
 * Item visibility and clicks are also reported to the tracking manager. A full-width footer after
 * the books reflects the page load state: loading, failed, or nothing more to load.
 */
package com.syverio.book_store.ui.loop

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.ReachEnd
import com.syverio.designsys.text.AppText
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syverio.book_store.di.assistedBookStoreLoopViewModel
import com.syverio.book_store.ui.loop.BookStoreLoopContract.UiIntent
import com.syverio.businessui.book.BookCard
import com.syverio.common.util.Logger
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.event.TrackManager
import com.syverio.model.book.BookResp
import com.syverio.model.book.bookTypeString
import com.syverio.model.book.imgUrl
import com.syverio.model.book.label
import com.syverio.model.book.like
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState

@Composable
fun BookStoreLoopContent(
    index: Int,
    pagerCode: String,
    isRefresh: Boolean,
    onItemClick: (BookResp) -> Unit,
    modifier: Modifier = Modifier,
    vm: BookStoreLoopVM = assistedBookStoreLoopViewModel(pagerCode),
) {
    // Each new state from the flow recomposes the grid, so the items, like flags and footer always
    // follow the latest state.
    val uiState by vm.uiStateFlow.collectAsState()
    val sendScope = rememberCoroutineScope()

    // 把已构建好的意图交给 VM 处理
    fun handleIntent(intent: UiIntent) {
        // The scope comes from rememberCoroutineScope, so it lives only as long as this composable
        // stays in composition.
        vm.sendUiIntent(sendScope) { intent }
    }

    // 状态从一开始保存
    val gridState =
        rememberLazyStaggeredGridState(initialFirstVisibleItemIndex = 0, initialFirstVisibleItemScrollOffset = 0)

    // 刷新变化，刷新
    LaunchedEffect(isRefresh) {
        // The effect reruns only when isRefresh changes, so the caller must set it back to false
        // before another true can trigger a second refresh.
        if (!isRefresh) return@LaunchedEffect
        handleIntent(UiIntent.Refresh)
        // The refresh intent is sent first, then the grid jumps back to the top; scrollToItem
        // suspends, so the log below runs after the scroll.
        gridState.scrollToItem(0, 0)
        // The logged page number is one-based: index 0 logs page 1.
        Logger.e("首页-第${index + 1}页刷新触发")
    }
    // 下次进入时按照第一页高度来，不是动态
    val bookImgHeightMap = remember { mutableStateMapOf<String, Int>() }
    // 构建首页
    LazyVerticalStaggeredGrid(
        modifier = modifier.fillMaxSize(),
        state = gridState,
        columns = StaggeredGridCells.Fixed(2),
        contentPadding = PaddingValues(bottom = 100.dp),
        verticalItemSpacing = 12.dp,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The key joins position and bookId, e.g. position 3 with bookId "42" gives "3_42", so a
        // book listed twice still gets distinct keys. Inside this lambda, index is the item
        // position and hides the page index parameter.
        items(count = uiState.data.size, key = { index -> index.toString() + "_" + uiState.data[index].bookId }) { index ->
            // 数据变化也会及时更新
            val bookResp = uiState.data[index]
            val likeBookChangeList = uiState.likeBookChangeList
            // A null bookId is looked up as an empty string.
            val choose = likeBookChangeList.contains(bookResp.bookId ?: "")
            // 一个item出现内曝光
            VisibilityAwareBox(
                onVisible = {
                    TrackManager.getInstance().track(
                        countType = CountType.Page,
                        pageCode = "index_feed",
                        code = "book_show", mapOf(
                            "bookId" to (bookResp.bookId ?: ""),
                            "bookName" to (bookResp.title ?: ""),
                        )
                    )
                }
            ) {
                // A bookId that is not numeric becomes a null id here.
                BookCard(
                    bookType = bookResp.bookTypeString,
                    img = bookResp.imgUrl,
                    title = bookResp.title ?: "",
                    description = bookResp.description ?: "",
                    label = bookResp.label,
                    bookId = bookResp.bookId?.toLongOrNull(),
                    likeCount = bookResp.feedbackLikeCount,
                    liked = bookResp.like,
                    onClick = {
                        onItemClick(bookResp)
                        TrackManager.getInstance().track(
                            countType = CountType.Action,
                            pageCode = "index_feed",
                            code = "book_click",
                            param = mapOf(
                                "bookId" to (bookResp.bookId ?: ""),
                                "bookName" to (bookResp.title ?: ""),
                            )
                        )
                    },
                    likeChanged = choose,
                    onLikeClick = {
                        bookResp.bookId?.let { handleIntent(UiIntent.LikeBook(it, bookResp.like)) }
                    },
                    imageHeight = bookImgHeightMap[bookResp.bookId],
                    onImageHeightChanged = { bookImgHeight ->
                        bookResp.bookId?.let {
                            // Only the first reported height per book is stored, so later changes
                            // to that image's height are ignored while this map lives.
                            if (bookImgHeightMap[it] == null) {
                                Logger.e("图片-${bookResp.title}-记录$bookImgHeight")
                                bookImgHeightMap[it] = bookImgHeight
                            }
                        }
                    },
                )
                // 到底部加载下一页
                if (index >= uiState.data.size - 1 - 1) {
                    // This runs during composition whenever either of the last two items is
                    // composed, e.g. positions 8 and 9 of 10, so it can be sent more than once. An
                    // empty list has no items and never sends it.
                    handleIntent(UiIntent.OnLoadNextPage)
                }
            }
        }
        // The footer is always added, even when there are no books.
        when (uiState.pageLoadState) {
            PageLoadState.Loading -> {
                item(span = StaggeredGridItemSpan.FullLine) {
                    BookListLoading(modifier = Modifier.fillMaxWidth().height(60.dp))
                }
            }
            // The failure footer is taller than the loading and no-more footers: 80 dp against 60
            // dp.
            PageLoadState.Failed -> {
                item(span = StaggeredGridItemSpan.FullLine) {
                    BookListEnd(modifier = Modifier.fillMaxWidth().height(80.dp), isRegistNext = false)
                }
            }
            else -> {
                // Every state other than Loading and Failed shows the no-more footer.
                item(span = StaggeredGridItemSpan.FullLine) {
                    BookStoreLastNoMore(modifier = Modifier.fillMaxWidth().height(60.dp))
                }
            }
        }
    }

}

@Composable
private fun BookListLoading(modifier: Modifier = Modifier) {
    // Centres the shared loading indicator within the footer's size.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Loading()
    }
}

/**
 * Footer after a failed page. isRegistNext false: it only tells of the failure and asks for no
 * further page.
 */
@Composable
private fun BookListEnd(modifier: Modifier = Modifier, isRegistNext: Boolean) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // With isRegistNext true, the footer would show a loading message instead.
        AppText(text = if (isRegistNext) "加载中…" else "加载失败", color = Color(0xFF939391), fontSize = 14.sp)
    }
}

@Composable
private fun BookStoreLastNoMore(modifier: Modifier = Modifier) {
    // Centres the shared end-of-list marker within the footer's size.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        ReachEnd()
    }
}
