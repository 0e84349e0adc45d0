/*
 * Reducer that returns a copy of the UI state with load state set to Failed, all else unchanged.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.PageLoadState

internal object SearchFailedReducer : (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(uiState: SearchContract.UiState): SearchContract.UiState {
        return uiState.copy(
            loadState = PageLoadState.Failed
        )
    }
}
