/*
 * Applied when the response has null records: like the no-data case, the load fails, images are
 * cleared, end is reached, image mode is on.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.PageLoadState

internal object SearchImagesNoRecordsReducer : (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(uiState: SearchContract.UiState): SearchContract.UiState {
        return uiState.copy(
            loadState = PageLoadState.Failed,
            searchImagesData = emptyList(),
            imageEndReached = true,
            isSearchImage = true
        )
    }
}
