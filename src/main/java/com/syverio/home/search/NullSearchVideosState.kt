/*
 * Reducer for a page whose records list is null; it gives the same state as
 * ClearSearchVideosState, with empty results, failed loading and ended paging.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.PageLoadState

internal object NullSearchVideosState :
    (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(state: SearchContract.UiState) =
        state.copy(
            searchVideosData = emptyList(),
            searchVideosLoadState = PageLoadState.Failed,
            videosIsEnd = true,
            videosSearched = true
        )
}
