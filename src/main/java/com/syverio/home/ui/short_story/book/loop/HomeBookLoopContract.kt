/*
 * Defines the messages for the book loop feed: the intents the screen sends (refresh, load the
 * next page, like a book) and the immutable state it renders from.
 */
package com.syverio.home.ui.short_story.book.loop

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState

/**
 * 短篇-Mvi通信
 */
class HomeBookLoopContract {

    sealed class UiIntent : IUiIntent {
        data object Refresh : UiIntent()
        data object OnLoadNextPage : UiIntent()
        data class LikeBook(val bookId: String, val like: Boolean) : UiIntent()
    }

    /**
     * The paging cursor and flags live here so the view model can rebuild them with copy;
     * likeBookChangeList holds the ids of books whose like has been toggled.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val data: List<BookResp> = emptyList(),
        val lastBookId: String = "",
        val endReached: Boolean = false,
        val onlyOnePage: Boolean = false,
        val isFirstLoad: Boolean = true,
        val likeBookChangeList: Set<String> = setOf()
    ) : IUiState

    sealed class Effect : IUiEffect

}
