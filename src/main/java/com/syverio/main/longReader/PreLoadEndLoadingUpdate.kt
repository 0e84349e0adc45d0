/*
 * Returns a copy of the UI state with only endLoadState set to Loading, marking the next-chapter
 * preload as running.
 */
package com.syverio.main.longReader

import com.syverio.model.commontypes.PageLoadState

/**
 * 预加载后置-更改加载状态
 */
internal object PreLoadEndLoadingUpdate : (LongReaderContract.UiState) -> LongReaderContract.UiState {
    override fun invoke(uiState: LongReaderContract.UiState): LongReaderContract.UiState {
        return uiState.copy(
            endLoadState = PageLoadState.Loading
        )
    }
}
