package com.syverio.home.search

internal object SearchImagesLoadingReducer : (SearchContract.UiState) -> SearchContract.UiState {
    /**
     * Only the image search flag is set; load state and images are untouched.
     */
    override fun invoke(uiState: SearchContract.UiState): SearchContract.UiState {
        return uiState.copy(
            isSearchImage = true
        )
    }
}
