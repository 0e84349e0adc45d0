package com.syverio.main.longReader

import com.syverio.main.longReader.LongReaderContract.UiState

/**
 * 加载超长章节内容
 * @property vm LongReaderVM ViewModel
 * @property contentUrl String 地址
 * @property state UiState 状态
 * @constructor
 */
internal class InitChapterContentLoader(
    private val vm: LongReaderVM,
    private val contentUrl: String,
    private val state: UiState
) : suspend () -> Unit {

    /**
     * 执行加载
     */
    override suspend operator fun invoke() {
        // A null result is stored as an empty string, so the chapter is still shown, with no text.
        val content = vm.bookRepository.getBookContent(contentUrl)
        /**
         * 把章节内容赋值过来
         */
        state.initChapter!!.longChapterContentString = content ?: ""
        // The list holds only the initial chapter and replaces whatever data the state had.
        val newList = mutableListOf(state.initChapter)
        // A missing chapterNumber falls back to 1 for totalCount.
        vm.setUiState(
            InitChapterLoadedState(
                state.initChapter.chapterNumber ?: 1,
                newList
            )
        )
    }
}
