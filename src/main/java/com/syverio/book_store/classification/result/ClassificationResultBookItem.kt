/*
 * Renders the grid cell at one index of the paged book list. It reads the book from the paging
 * items and wraps a ClassificationResultBookCard in a VisibilityAwareBox, which runs a "book_show"
 * tracking call through onVisible. Whether the card shows a like change depends on whether its
 * bookId is in likeBookChangeList.
 */
package com.syverio.book_store.classification.result

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.paging.compose.LazyPagingItems

import com.syverio.design.box.VisibilityAwareBox
import com.syverio.event.TrackManager
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.CountType

internal class ClassificationResultBookItem(
    private val pagingItems: LazyPagingItems<BookResp>,
    private val likeBookChangeList: Set<String>,
    private val imageHeightMap: SnapshotStateMap<String, Int>,
    private val onClickBook: (BookResp) -> Unit,
    private val handleIntent: (ClassificationContract.UiIntent) -> Unit
) {
    @Composable
    operator fun LazyStaggeredGridItemScope.invoke(index: Int) {
        // The paging items return null for a slot whose data is not loaded yet, and the cell then
        // draws nothing.
        val bookResp = pagingItems[index] ?: return
        // A null bookId is looked up as "", so it matches only if the set holds an empty string.
        val likeChange = likeBookChangeList.contains(bookResp.bookId ?: "")
        
        // Keyed on bookResp, so the tracking lambda is rebuilt only when a different book fills
        // this cell.
        val onShow = remember(bookResp) {{ 
            TrackManager.getInstance().track(CountType.Page,"categroy_deatil","book_show",mapOf("bookId" to (bookResp.bookId?:""),"bookName" to (bookResp.title?:""))) 
        }}

        VisibilityAwareBox(onVisible = onShow) {
            // A new card object is built on each composition and invoked at once.
            ClassificationResultBookCard(
                item = bookResp,
                imageHeightMap = imageHeightMap,
                onClickBook = onClickBook,
                likeChange = likeChange,
                handleIntent = handleIntent
            )()
        }
    }
}
