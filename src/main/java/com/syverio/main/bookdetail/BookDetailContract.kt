/*
 * Groups the UI state, user intents and effects of the book detail contract under the shared MVI
 * interfaces. State starts with an empty bookId, no BookResp, both toggles off, not in the
 * bookshelf, and Loading as its load state.
 */
package com.syverio.main.bookdetail

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState

class BookDetailContract {
    data class UiState(
        val bookId: String = "",
        val bookDetail: BookResp? = null,
        val isDescriptionExpand: Boolean = false,
        val showBottomSheet: Boolean = false,
        val isInBookshelf: Boolean = false,
        val loadState: PageLoadState = PageLoadState.Loading,
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data class ChangeDescriptionExpand(val expand: Boolean) : UiIntent()
        data class ChangeShowBottomSheet(val show: Boolean) : UiIntent()
        /**
         * Takes no argument, unlike the two toggle intents, which carry the new Boolean value.
         */
        data object AddToBookshelf : UiIntent()
    }

    sealed class Effect : IUiEffect
}
