/*
 * Holds the ranking screen's state, its single Refresh intent and its effect type, for
 * RankingAllVM.
 */
package com.syverio.home.ranking.all

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState

class RankingAllContract {
    /**
     * Starts as Loading with an empty list, so the loading state shows before the first fetch
     * reports.
     */
    data class UiState(
        val rankingData: List<BookResp> = emptyList(),
        val pageLoadState: PageLoadState = PageLoadState.Loading
    ) : IUiState

    sealed class Effect : IUiEffect

    sealed class UiIntent: IUiIntent {
        data object Refresh : UiIntent()
    }
}
