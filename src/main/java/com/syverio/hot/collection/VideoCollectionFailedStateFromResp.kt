/*
 * Maps a UI state to a copy marked Failed. The response handler applies it when a request
 * completes but its response is null.
 */
package com.syverio.hot.collection

import com.syverio.model.commontypes.PageLoadState

internal object VideoCollectionFailedStateFromResp :
    (VideoCollectionContract.UiState) -> VideoCollectionContract.UiState {
    override fun invoke(state: VideoCollectionContract.UiState): VideoCollectionContract.UiState {
        return state.copy(
            pageLoadState = PageLoadState.Failed
        )
    }
}
