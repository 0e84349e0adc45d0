/*
 * Holds the feed screen's MVI types: a state whose page load state starts as Loading, a single
 * Refresh intent, and an effect type with no subtypes.
 */
package com.syverio.book_store.ui.feed

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState

class BookStoreFeedContract {
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data object Refresh : UiIntent()
    }

    sealed class Effect : IUiEffect
}
