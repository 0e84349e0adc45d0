/*
 * Maps a UI state to a copy whose pageLoadState is Failed and leaves every other field unchanged;
 * it is applied after a request error.
 */
package com.syverio.hot.collection

import com.syverio.model.commontypes.PageLoadState

internal object VideoCollectionFailedStateFromError :
    (VideoCollectionContract.UiState) -> VideoCollectionContract.UiState {
    override fun invoke(state: VideoCollectionContract.UiState): VideoCollectionContract.UiState {
        return state.copy(
            pageLoadState = PageLoadState.Failed
        )
    }
}
