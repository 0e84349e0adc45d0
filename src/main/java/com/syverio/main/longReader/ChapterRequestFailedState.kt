/*
 * Reducer applied by ChapterRequestFailureHandler after the chapter-detail request itself fails;
 * it changes only loadState, to Failed.
 */
package com.syverio.main.longReader

import com.syverio.main.longReader.LongReaderContract.UiState
import com.syverio.model.commontypes.PageLoadState

/**
 * 长章节：章节接口请求失败
 */
internal object ChapterRequestFailedState : (UiState) -> UiState {
    /**
     * chapterRequestFailureHandler（章节详情请求失败后）
     * @param state UiState
     * @return UiState
     */
    override fun invoke(state: UiState): UiState {
        return state.copy(loadState = PageLoadState.Failed)
    }
}
