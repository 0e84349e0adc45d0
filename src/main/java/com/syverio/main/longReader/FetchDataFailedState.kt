/*
 * Reducer that marks the page as failed after a data fetch; the copy keeps every other field as it
 * was.
 */
package com.syverio.main.longReader

import com.syverio.main.longReader.LongReaderContract.UiState
import com.syverio.model.commontypes.PageLoadState

/**
 * 设置页面加载失败状态
 */
internal object FetchDataFailedState : (UiState) -> UiState {
    /**
     * 执行状态变更
     * @param state UiState
     * @return UiState
     */
    override fun invoke(state: UiState): UiState {
        return state.copy(loadState = PageLoadState.Failed)
    }
}
