/*
 * Draws one staggered-grid cell. It looks up the paged item at index and checks whether its id is
 * in the like-change set. It then wraps ResultBookCard, given the shared callbacks and height map,
 * in a VisibilityAwareBox whose onVisible records a book_show page event.
 */
package com.syverio.home.classification.result

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.paging.compose.LazyPagingItems
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.event.TrackManager
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.CountType

/**
 * LazyVerticalStaggeredGrid item 内容。
 *
 * 说明：
 * - item 尚未加载（为 null）时不显示任何内容。
 * - 卡片可见时上报曝光埋点。
 */
@Composable
internal fun LazyStaggeredGridItemScope.ResultItemContent(
    index: Int,
    pagingItems: LazyPagingItems<BookResp>,
    likeBookChangeList: Set<String>,
    imageHeightMap: SnapshotStateMap<String, Int>,
    onClickBook: (BookResp) -> Unit,
    onIntent: (ClassificationContract.UiIntent) -> Unit,
) {
    // Reading pagingItems[index] lets the paging library load around this position; a
    // not-yet-loaded null item returns early and draws nothing.
    val item = pagingItems[index] ?: return
    val likeChange = (item.bookId ?: "") in likeBookChangeList
    VisibilityAwareBox(
        onVisible = {
            TrackManager.getInstance().track(
                CountType.Page,
                "categroy_deatil",
                "book_show",
                mapOf("bookId" to (item.bookId ?: ""), "bookName" to (item.title ?: ""))
            )
        },
    ) {
        ResultBookCard(
            item = item,
            imageHeightMap = imageHeightMap,
            onClickBook = onClickBook,
            likeChange = likeChange,
            onIntent = onIntent,
        )
    }
}
