/*
 * Declares the book pager's intents (refresh, or like and unlike a book by id) and its state,
 * which starts loading with an empty set of book ids.
 */
package com.syverio.home.ui.short_story.book.pager

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState

class HomeBookPagerContract {
    sealed class UiIntent : IUiIntent {
        data object Refresh : UiIntent()

        /**
         * The like flag carries the target value, so the intent sets it rather than toggling.
         */
        data class LikeBook(val bookId: String, val like: Boolean) : UiIntent()
    }

    sealed class Effect : IUiEffect

    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val likeBookChangeList: Set<String> = emptySet()
    ) : IUiState
}
