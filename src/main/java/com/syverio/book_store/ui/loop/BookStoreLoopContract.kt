package com.syverio.book_store.ui.loop

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState

/**
 * description Contract for the BookStoreLoop screen.
 * 
 * This contract defines the state, effects, and user intents for the book store feature
 * following the MVI architecture pattern.
 */
object BookStoreLoopContract {
    
    /**
     * Represents the UI state of the book store view.
     *
     * @property pageLoadState The current page loading state
     * @property data List of books to display
     * @property lastBookId The ID of the last loaded book, used for pagination
     * @property endReached Whether the user has reached the end of the list
     * @property onlyOnePage Whether the data only contains one page of results
     * @property isFirstLoad Whether this is the first load of data
     * @property likeBookChangeList Set of book IDs whose favorite status has changed
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val data: List<BookResp> = emptyList(),
        val lastBookId: String = "",
        val endReached: Boolean = false,
        val onlyOnePage: Boolean = false,
        val isFirstLoad: Boolean = true,
        val likeBookChangeList: Set<String> = emptySet()
    ) : IUiState

    /**
     * Represents user intents (actions) that can be triggered from the UI.
     */
    sealed class UiIntent : IUiIntent {
        /** Refresh all data from the beginning */
        data object Refresh : UiIntent()

        /** Load the next page of data */
        data object OnLoadNextPage : UiIntent()


        /** Toggle the favorite status of a book
         * @property bookId The ID of the book to update
         * @property like The new favorite status (true = liked, false = unliked)
         */
        data class LikeBook(val bookId: String, val like: Boolean) : UiIntent()
    }

    /**
     * Represents one-time side effects that should be handled by the UI.
     */
    sealed class Effect : IUiEffect
}
