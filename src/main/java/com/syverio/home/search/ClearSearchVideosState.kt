/*
 * Reducer for a response with no paging data: it empties the results, marks loading failed, stops
 * further paging, and flags the search as done.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.PageLoadState

internal object ClearSearchVideosState :
    (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(state: SearchContract.UiState) =
        state.copy(
            searchVideosData = emptyList(),
            searchVideosLoadState = PageLoadState.Failed,
            videosIsEnd = true,
            videosSearched = true
        )
}
