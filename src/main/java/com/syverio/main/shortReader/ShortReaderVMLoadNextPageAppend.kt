/*
 * State transform that swaps in the given combined book list and marks the next-page load as
 * succeeded; endReached stays unchanged.
 */
package com.syverio.main.shortReader

import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState

@Suppress("ClassName")
class ShortReaderVMLoadNextPageAppend(private val newList: List<BookResp>) : (ShortReaderContract.UiState) -> ShortReaderContract.UiState {
    override fun invoke(state: ShortReaderContract.UiState): ShortReaderContract.UiState {
        return state.copy(bookPageData = newList, nextPageDataLoadState = PageLoadState.Success)
    }
}
