/*
 * Applied when the image search returns no response body: marks the load failed, clears the
 * images, sets the end flag and image mode.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.PageLoadState

internal object SearchImagesNoDataReducer : (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(uiState: SearchContract.UiState): SearchContract.UiState {
        return uiState.copy(
            loadState = PageLoadState.Failed,
            searchImagesData = emptyList(),
            imageEndReached = true,
            isSearchImage = true
        )
    }
}
