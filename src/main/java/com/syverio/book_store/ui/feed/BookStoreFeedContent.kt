/*
 * Shows one paged feed of books as a two-column staggered grid, fed by the view model's paging
 * flow, with a full-width footer chosen from the append load state. When isRefresh turns true, the
 * grid jumps to the top and the paging data reloads. Each card reports a show event through
 * VisibilityAwareBox and a click event after calling onItemClick. The first cover height measured
 * for each book id is kept in a state map and fed back, so a card's height stays fixed on later
 * compositions.
 */
package com.syverio.book_store.ui.feed

import androidx.paging.compose.LazyPagingItems
import com.syverio.businessui.state.LoadError
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.ReachEnd
import com.syverio.model.book.like
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.syverio.book_store.di.assistedBookStoreFeedViewModel
import com.syverio.common.util.Logger
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.event.TrackManager
import com.syverio.model.book.BookResp
import com.syverio.model.book.bookTypeString
import com.syverio.model.book.imgUrl
import com.syverio.model.book.label
import com.syverio.model.commontypes.CountType
import java.util.UUID

/**
 * pagerCode selects the view model instance, while index appears only in the refresh log message.
 */
@Composable
fun BookStoreFeedContent(
    index: Int,
    pagerCode: String,
    isRefresh: Boolean,
    onItemClick: (BookResp) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: BookStoreFeedVM = assistedBookStoreFeedViewModel(
        param = pagerCode
    ),
) {

    val lazyPagingItems = viewModel.pagingFlow.collectAsLazyPagingItems()

    val lazyStaggeredGridState = rememberLazyStaggeredGridState()

    // Keyed on isRefresh, so the effect reruns only when the flag changes; a flag that stays true
    // never triggers a second refresh until it goes false and back to true, and the change to
    // false does nothing.
    LaunchedEffect(isRefresh) {
        if (isRefresh) {
            lazyStaggeredGridState.scrollToItem(0)
            // The page number is logged one-based, so index 0 is logged as page 1.
            com.syverio.common.util.Logger.e("首页-第${index + 1}页刷新触发")
            lazyPagingItems.refresh()
        }
    }

    // First reported cover height per book id, so a card keeps its size once measured
    val imageHeightMap = remember {
        // A snapshot state map, so writes recompose any card reading its entry; books without an
        // id are never stored.
        mutableStateMapOf<String, Int>()
    }

    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        modifier = modifier.fillMaxSize(),
        state = lazyStaggeredGridState,
        contentPadding = PaddingValues(bottom = 100.dp),
        verticalItemSpacing = 12.dp,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {

        // The key joins position and bookId, read with peek so building keys does not load pages.
        // The position prefix keeps keys unique when ids repeat or are null (for example
        // "3_null"), but a card's key changes whenever items shift position.
        items(
            count = lazyPagingItems.itemCount,
            key = { i -> "${i}_${lazyPagingItems.peek(i)?.bookId}" },
        ) { index ->
            val item = lazyPagingItems[index]
            // Reading by index lets paging load pages near this position; a null item is not
            // loaded yet and renders nothing.
            item?.let {
                VisibilityAwareBox(
                    onVisible = remember(item) {
                        {
                            // Missing id or title are sent as empty strings so the param map holds
                            // no nulls.
                            TrackManager.getInstance().track(
                                countType = CountType.Page,
                                pageCode = "index_feed",
                                code = "book_show",
                                param = mapOf(
                                    "bookId" to (item.bookId ?: ""),
                                    "bookName" to (item.title ?: ""),
                                )
                            )
                        }
                    }
                ) {
                    com.syverio.businessui.book.BookCard(
                        bookType = item.bookTypeString,
                        img = item.imgUrl,
                        title = item.title ?: "",
                        description = item.description ?: "",
                        label = item.label,
                        bookId = item.bookId?.toLongOrNull(),
                        likeCount = item.feedbackLikeCount,
                        liked = item.like,
                        onClick = remember(onItemClick, item) {
                            {
                                // The caller's handler runs before tracking, so if it throws, the
                                // click is not tracked.
                                onItemClick(item)
                                TrackManager.getInstance().track(
                                    countType = CountType.Action,
                                    pageCode = "index_feed",
                                    code = "book_click",
                                    param = mapOf(
                                        "bookId" to (item.bookId ?: ""),
                                        "bookName" to (item.title ?: ""),
                                    )
                                )
                            }
                        },
                        imageHeight = item.bookId?.let { imageHeightMap[it] },
                        onImageHeightChanged = remember(item) {
                            { height ->
                                item.bookId?.let {
                                    // Only the first report is kept: if a cover reports 240 and
                                    // later 260, the map stays at 240, so the card does not change
                                    // size.
                                    if (imageHeightMap[it] == null) {
                                        Logger.e("图片-${item.title}-记录$height")
                                        imageHeightMap[it] = height
                                    }
                                }
                            }
                        },
                    )
                }
            }
        }

        // Loading shows a spinner row and Error a retry row; NotLoading shows the end marker only
        // when pagination has ended, and no footer otherwise.
        when (lazyPagingItems.loadState.append) {
            is LoadState.Loading -> {
                item(span = StaggeredGridItemSpan.FullLine) {
                    AppendLoadingItem()
                }
            }

            is LoadState.Error -> {
                item(span = StaggeredGridItemSpan.FullLine) {
                    AppendErrorItem(lazyPagingItems)
                }
            }

            is LoadState.NotLoading -> {
                if (lazyPagingItems.loadState.append.endOfPaginationReached) {
                    item(span = StaggeredGridItemSpan.FullLine) {
                        NoMoreDataItem()
                    }
                }
            }
        }
    }
}

@Composable
private fun AppendLoadingItem() {
    Loading()
}

/**
 * A failed page: the retry reloads the page that failed.
 */
@Composable
private fun AppendErrorItem(lazyPagingItems: LazyPagingItems<BookResp>) {
    // Retry asks paging to redo its failed loads, not to reload the whole list.
    LoadError(onClickRetry = { lazyPagingItems.retry() })
}

@Composable
private fun NoMoreDataItem() {
    ReachEnd()
}
