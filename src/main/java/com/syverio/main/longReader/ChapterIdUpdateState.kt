package com.syverio.main.longReader

import com.syverio.main.longReader.LongReaderContract.UiState

/**
 * 更新当前章节id
 * @property chapterId String 章节id
 * @constructor
 */
internal class ChapterIdUpdateState(private val chapterId: String) : (UiState) -> UiState {
    /**
     * 更新状态
     * 当前章节id切换
     * @param state UiState 上个状态
     * @return UiState 最新状态
     */
    override fun invoke(state: UiState): UiState {
        // Only chapterId changes; data and load states are left as they were.
        return state.copy(startChapterId = chapterId)
    }
}
