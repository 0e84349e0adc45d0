/*
 * Reducer that marks video loading failed and leaves the loaded results and paging flags
 * unchanged.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.PageLoadState

internal object SearchVideosFailedState :
    (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(state: SearchContract.UiState) =
        state.copy(searchVideosLoadState = PageLoadState.Failed)
}
