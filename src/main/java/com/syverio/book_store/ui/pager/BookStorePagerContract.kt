package com.syverio.book_store.ui.pager

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState

/**
 * Contract for the BookStorePager screen.
 * 
 * This object defines the MVI (Model-View-Intent) contract for the Book Store Pager screen,
 * establishing clear separation between UI state, user intents, and side effects.
 */

object BookStorePagerContract {
    
    /**
     * Represents the UI state for the BookStorePager screen.
     *
     * @property pageLoadState The current loading state of the page
     * @property likeBookChangeList Set of book IDs that have been marked as favorite/unfavorite
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val likeBookChangeList: Set<String> = emptySet(),
    ) : IUiState

    /**
     * Represents user-initiated actions that can be performed on the Book Store screen.
     */
    sealed class UiIntent : IUiIntent {

        /** Updates a book in the user's favorites list
         * @property bookId The unique identifier of the book to update
         * @property like Whether to mark as favorite (true) or unfavorite (false)
         */
        data class LikeBook(val bookId: String, val like: Boolean) : UiIntent()

        // Refresh all book data from the data source
        data object Refresh : UiIntent()
    }

    /**
     * Represents one-time side effects that should be handled by the UI.
     * These are events that don't need to be part of the persistent state.
     */
    sealed class Effect : IUiEffect
}
