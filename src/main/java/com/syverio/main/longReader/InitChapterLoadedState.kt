package com.syverio.main.longReader

import com.syverio.main.longReader.LongReaderContract.UiState
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.commontypes.PageLoadState

/**
 * 首次获取章节内容成功的时候，变更状态
 * @property chapterNumber Int 章节序号
 * @property newList List<BookChaptersResp>? 新的章节内容列表
 * @constructor
 */
internal class InitChapterLoadedState(
    private val chapterNumber: Int,
    private val newList: List<BookChaptersResp>?
) : (UiState) -> UiState {
    /**
     * 执行状态变更
     * @param state UiState 原始状态
     * @return UiState 新的状态
     */
    override fun invoke(state: UiState): UiState {
        // totalCount takes the chapter number passed in, and data is replaced outright, not merged
        // with the old list.
        return state.copy(
            chapterNumber = chapterNumber,
            loadState = PageLoadState.Success,
            data = newList.orEmpty()
        )
    }
}
