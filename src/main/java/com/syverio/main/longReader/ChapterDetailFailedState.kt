/*
 * Reducer used by ChapterDetailHandler when a chapter response has no usable detail; it only sets
 * loadState to Failed.
 */
package com.syverio.main.longReader

import com.syverio.main.longReader.LongReaderContract.UiState
import com.syverio.model.commontypes.PageLoadState

/**
 * 长章节：单个章节加载失败
 */
internal object ChapterDetailFailedState : (UiState) -> UiState {
    /**
     * 执行状态变更
     * @param state UiState
     * @return UiState
     */
    override fun invoke(state: UiState): UiState {
        return state.copy(loadState = PageLoadState.Failed)
    }
}
