/*
 * Holds the ranking screen's MVI contract: one immutable state that the view model copies on each
 * intent, two intents, and an Effect type with no subtypes.
 */
package com.syverio.book_store.ranking

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.TagClassificationPageResp

class RankingContract {
    /**
     * selectedTabIndex starts at RANKING_TAB_ALL (-1), so no tag is selected until an
     * UpdateTabIndex intent arrives.
     */
    data class UiState(
        val isRefresh: Boolean = false,
        val tagList: List<TagClassificationPageResp> = emptyList(),
        val selectedTabIndex: Int = RANKING_TAB_ALL
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data class ChangeRefresh(val refresh: Boolean) : UiIntent()
        data class UpdateTabIndex(val index: Int) : UiIntent()
    }

    sealed class Effect : IUiEffect
}
