/*
 * Defines the state, intent and effect types of an MVI search screen: intents describe user
 * actions, UiState holds what is shown, and UiEffect carries events outside the state.
 */
package com.syverio.book_store.search

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState

class SearchContract {
    /**
     * Only searchHistory lacks a default, so each construction must pass it; other fields start
     * with loadState Success, an empty query and results, and history shown.
     */
    data class UiState(
        val searchHistory: List<String>,
        val isDeleteMode: Boolean = false,
        val showSearchHistory: Boolean = true,
        val loadState: PageLoadState =  PageLoadState.Success,
        val query: String = "",
        val queryState:String = "",
        val likeBookChangeList: Set<String> = setOf(),
        val searchData: List<BookResp> = listOf(),
        val endReached: Boolean = false,
    ) : IUiState

    /**
     * Being sealed, a when over these intents can be exhaustive, so adding a case forces every
     * handler to cover it.
     */
    sealed class UiIntent : IUiIntent {
        data object ChangeDeleteMode : UiIntent()
        data class ChangeShowHistory(val showSearchHistory: Boolean) : UiIntent()
        data class DeleteHistory(val history: String) : UiIntent()
        data class LikeBook(val bookId: String, val like: Boolean) : UiIntent()
        data object LoadNextPage : UiIntent()
        data class OnClickHistory(val history: String) : UiIntent()
        data object OnSearch : UiIntent()
        data class OnValueChange(val query: String) : UiIntent()
        data object Retry : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        data class OnPasswordCodeSearch(val bookResp: BookResp, val promoterUserId: String, val passwordCode: String) : UiEffect()
    }
}
