/*
 * State transform that marks the next-page load as failed and keeps the book list and all other
 * fields as they were.
 */
package com.syverio.main.shortReader

import com.syverio.model.commontypes.PageLoadState

@Suppress("ClassName")
object ShortReaderVMLoadNextPageFailed : (ShortReaderContract.UiState) -> ShortReaderContract.UiState {
    override fun invoke(state: ShortReaderContract.UiState): ShortReaderContract.UiState {
        return state.copy(nextPageDataLoadState = PageLoadState.Failed)
    }
}
