/*
 * State transform for an empty next page: flags that no more pages exist and marks the load as
 * succeeded.
 */
package com.syverio.main.shortReader

import com.syverio.model.commontypes.PageLoadState

@Suppress("ClassName")
object ShortReaderVMLoadNextPageSuccess : (ShortReaderContract.UiState) -> ShortReaderContract.UiState {
    override fun invoke(state: ShortReaderContract.UiState): ShortReaderContract.UiState {
        return state.copy(endReached = true, nextPageDataLoadState = PageLoadState.Success)
    }
}
