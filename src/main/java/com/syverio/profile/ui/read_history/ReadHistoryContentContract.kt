/*
 * Defines the read-history MVI contract. Intents and effects have no subclasses, so the only state
 * is a page load status that defaults to Success.
 */
package com.syverio.profile.ui.read_history

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState

class ReadHistoryContentContract {
    sealed class UiIntent : IUiIntent {}

    sealed class UiEffect : IUiEffect {}

    data class UiState(val pageLoadState: PageLoadState = PageLoadState.Success) : IUiState
}
