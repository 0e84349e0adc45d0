/*
 * Holds the contract for a tag ranking list: a state with the books and their load status, a
 * single Refresh intent, and an Effect type with no cases.
 */
package com.syverio.book_store.ranking.tag

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState

class RankingTagContract {

    /**
     * The defaults give an empty list shown as loading.
     */
    data class UiState(
        val rankingData: List<BookResp> = emptyList(),
        val pageLoadState: PageLoadState = PageLoadState.Loading
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data object Refresh : UiIntent()
    }


    sealed class Effect : IUiEffect {

    }
}
