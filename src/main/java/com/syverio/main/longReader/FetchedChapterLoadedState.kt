package com.syverio.main.longReader

import com.syverio.main.longReader.LongReaderContract.UiState
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.commontypes.PageLoadState

/**
 * 长章节：获取章节成功的最后状态更新
 * @property chapterNumber Int 章节序号
 * @property newList List<BookChaptersResp>? 列表
 * @constructor
 */
internal class FetchedChapterLoadedState(
    private val chapterNumber: Int,
    private val newList: List<BookChaptersResp>?
) : (UiState) -> UiState {
    /**
     * 执行状态变更
     * @param state UiState 上个状态
     * @return UiState 最新状态
     */
    override fun invoke(state: UiState): UiState {
        // totalCount follows the chapter just fetched, not the size of the list; e.g. appending
        // chapter 7 to two chapters gives totalCount 7.
        return state.copy(
            loadState = PageLoadState.Success,
            chapterNumber = chapterNumber,
            data = newList.orEmpty()
        )
    }
}
