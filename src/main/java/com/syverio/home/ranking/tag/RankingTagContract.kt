/*
 * Describes the ranking tag screen's contract: a state holding the fetched books and their load
 * status, which starts as an empty list while loading, plus a single refresh intent.
 */
package com.syverio.home.ranking.tag

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PageLoadState

class RankingTagContract {
    data class UiState(
        val rankingData: List<BookResp> = listOf(),
        val pageLoadState: PageLoadState = PageLoadState.Loading,
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        /**
         * 列表刷新
         */
        data object Refresh : UiIntent()
    }


    sealed class Effect : IUiEffect
}
