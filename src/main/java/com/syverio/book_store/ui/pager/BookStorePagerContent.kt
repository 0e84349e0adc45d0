/*
 * Shows one pager page of a paged book feed as a two-column staggered grid, using a view model
 * built for pagerCode. Books come from vm.pagingFlow, while vm.uiStateFlow supplies the list of
 * book ids whose like state changed, which each card reads. When isRefresh turns true, the grid
 * scrolls to the top, reloads the paging data and sends a Refresh intent, in that order. Each card
 * reports its image height, which is cached by bookId so the card keeps its first measured size. A
 * full-width footer shows loading, an error with retry, or the end of the list, based on the
 * append load state.
 */
package com.syverio.book_store.ui.pager

import androidx.paging.compose.LazyPagingItems
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.ReachEnd
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey

import com.syverio.book_store.di.assistedBookStorePagerViewModel
import com.syverio.businessui.book.BookCard
import com.syverio.common.util.Logger
import com.syverio.event.TrackManager
import com.syverio.model.book.BookResp
import com.syverio.model.book.bookTypeString
import com.syverio.model.book.imgUrl
import com.syverio.model.book.label
import com.syverio.model.book.like
import com.syverio.model.commontypes.CountType

import java.util.UUID

import kotlinx.coroutines.CoroutineScope

@Composable
fun BookStorePagerContent(
    index: Int,
    pagerCode: String,
    isRefresh: Boolean,
    onItemClick: (BookResp) -> Unit,
    modifier: Modifier = Modifier,
    vm : BookStorePagerVM = assistedBookStorePagerViewModel(pagerCode),
) {
    // Collecting as state recomposes the grid on every new uiState, so like changes reach the
    // cards without reloading the paging data.
    val uiState by vm.uiStateFlow.collectAsState()
    val scope = rememberCoroutineScope()

    // Wraps a ready-made intent in the lambda that sendUiIntent expects, always passing the scope
    // remembered for this composition.
    fun handleIntent(vm : BookStorePagerVM, scope: CoroutineScope, intent : BookStorePagerContract.UiIntent) {
        vm.sendUiIntent(scope) { intent }
    }

    val lazyPagingItems = vm.pagingFlow.collectAsLazyPagingItems()

    // 为这个 LazyGrid 记住专属的滚动状态
    val gridState = rememberLazyStaggeredGridState()

    // 监听刷新事件
    LaunchedEffect(isRefresh) {
        // The effect restarts on every change of isRefresh, but only the change to true does
        // anything, so switching back to false is ignored.
        if (isRefresh) {
            //刷新滑动到顶
            gridState.scrollToItem(0)
            // index is zero-based, so page 0 is logged as page 1.
            Logger.e("首页-第${index+1}页刷新触发")
            lazyPagingItems.refresh()
            handleIntent(vm, scope, BookStorePagerContract.UiIntent.Refresh)
        }
    }

    // 使用LazyStaggeredGrid实现瀑布流效果
    // 记录每张图片加载后的高度
    val imageHeightMap = remember { mutableStateMapOf<String, Int>() }
    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2), // 固定2列
        modifier = modifier.fillMaxSize(),
        state = gridState,
        // 添加底部padding
        contentPadding = PaddingValues(bottom = 100.dp),
        verticalItemSpacing = 12.dp,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {

        // The key is the bookId when present, otherwise the item's hashCode as a string, so each
        // book keeps its grid slot across page loads.
        items(
            count = lazyPagingItems.itemCount,
            // 使用 bookId 作为稳定的 key
            key = lazyPagingItems.itemKey { it.bookId ?: it.hashCode().toString() }
        ) { index ->
            val item : BookResp? = lazyPagingItems[index]
            // True when this book's id appears in the state's changed-like list. It is passed to
            // the card as likeChanged.
            val likeChange : Boolean = uiState.likeBookChangeList.contains(item?.bookId)

            // Items that are not loaded yet come back as null and take no cell.
            if (item != null) {
                val cardContent: @Composable () -> Unit = {
                    //卡片的点击事件
                    val onCardClick = remember(onItemClick, item) {
                        {
                            // Navigation runs first, then the click is tracked, with empty strings
                            // sent for a missing id or title.
                            onItemClick(item)
                            // 记录书籍点击事件
                            TrackManager.getInstance().track(
                                countType = CountType.Action,
                                pageCode = "index_feed",
                                code = "book_click",
                                param = mapOf(
                                    "bookId" to (item.bookId ?: ""),
                                    "bookName" to (item.title ?: "")
                                )
                            )
                        }
                    }

                    //点赞的点击事件
                    val onLikeClick = remember<() -> Unit>(item, vm, scope) {
                        {
                            // Books without an id cannot be liked. The intent carries the book's
                            // current like value from the paged item.
                            item.bookId?.let {
                                handleIntent(vm, scope, BookStorePagerContract.UiIntent.LikeBook(it, item.like))
                            }
                        }
                    }

                    //图片加载完成后记录高度（仅首次记录）
                    val onImageLoaded = remember<(Int) -> Unit>(item) {
                        { height: Int ->
                            item.bookId?.let { bookId ->
                                if (imageHeightMap[bookId] == null) {
                                    // Only the first height per book is kept. If a card reports
                                    // 240 and then 260, the map still holds 240, so the card does
                                    // not change size when it is composed again.
                                    Logger.e("图片-${item.title}-记录$height")
                                    imageHeightMap[bookId] = height
                                }
                            }
                        }
                    }

                    // 从 map 中读取已记录的图片高度
                    val imageHeight = imageHeightMap[item.bookId]

                    //书籍信息
                    BookCard(
                        bookType = item.bookTypeString,
                        img = item.imgUrl,
                        title = item.title?:"",
                        description = item.description?:"",
                        label = item.label,
                        bookId = item.bookId?.toLongOrNull(),
                        likeCount = item.feedbackLikeCount,
                        liked = item.like,
                        onClick = onCardClick,
                        likeChanged = likeChange,
                        onLikeClick = onLikeClick,
                        imageHeight = imageHeight,
                        onImageHeightChanged = onImageLoaded
                    )
                }
                // The card lambda is called right away, so the card is drawn in this grid item.
                cardContent()
            }
        }

        // 底部加载状态
        when (lazyPagingItems.loadState.append) {
            is LoadState.Loading -> item(span = StaggeredGridItemSpan.FullLine) { BookStorePagerAppendLoading() }
            is LoadState.Error -> item(span = StaggeredGridItemSpan.FullLine) { BookStorePagerAppendError(lazyPagingItems) }
            is LoadState.NotLoading -> {
                // NotLoading alone does not mean the list has ended; the end row appears only when
                // paging reports that no more pages remain, and otherwise no footer is added.
                if (lazyPagingItems.loadState.append.endOfPaginationReached) {
                    item(span = StaggeredGridItemSpan.FullLine) { BookStorePagerAppendEnd() }
                }
            }
        }
    }
}

@Composable
private fun BookStorePagerAppendLoading() {
    // Footer row shown across both columns while the next page loads.
    Loading()
}

/**
 * A failed page: the retry reloads the page that failed.
 */
@Composable
private fun BookStorePagerAppendError(lazyPagingItems: LazyPagingItems<BookResp>) {
    // retry() asks the paging items to load the failed page again.
    LoadError(onClickRetry = { lazyPagingItems.retry() })
}

@Composable
private fun BookStorePagerAppendEnd() {
    // Footer row shown across both columns once the last page has loaded.
    ReachEnd()
}
