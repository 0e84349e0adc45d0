/*
 * Image-search error reducer: copies the UI state with load state Failed; images, end flag and
 * search mode stay as they were.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.PageLoadState

internal object SearchImagesFailedReducer : (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(uiState: SearchContract.UiState): SearchContract.UiState {
        return uiState.copy(
            loadState = PageLoadState.Failed
        )
    }
}
