/*
 * Declares the MVI state, intents and effects for the ranking screen; the state starts as Loading
 * with an empty list, and each fetch replaces both fields.
 */
package com.syverio.book_store.ranking.all

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState

class RankingAllContract {

    data class UiState(
        val rankingData:List<BookResp> = emptyList(),
        val pageLoadState: PageLoadState = PageLoadState.Loading
    ): IUiState

    sealed class UiIntent : IUiIntent {
        data object Refresh : UiIntent()
    }
    /**
     * Effect has no subclasses, so this screen emits no one-off events.
     */
    sealed class Effect : IUiEffect
}
