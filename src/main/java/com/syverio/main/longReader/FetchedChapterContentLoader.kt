package com.syverio.main.longReader

import com.syverio.model.book.BookChaptersResp

/**
 * 长章节：处理对应章节内容的拉取任务
 * @property vm LongReaderVM ViewModel
 * @property contentUrl String 内容获取地址
 * @property result BookChaptersResp 章节信息
 * @property newList MutableList<BookChaptersResp> 处理后的列表
 * @constructor
 */
internal class FetchedChapterContentLoader(
    private val vm: LongReaderVM,
    private val contentUrl: String,
    private val result: BookChaptersResp,
    private val newList: MutableList<BookChaptersResp>
) : suspend () -> Unit {
    /**
     * 章节内容加载
     */
    override suspend operator fun invoke() {
        // A null result is stored as an empty string, and the chapter is still appended.
        val content = vm.bookRepository.getBookContent(contentUrl)
        result.longChapterContentString = content ?: ""
        // The chapter is added at the end of the list copied from state.data, after the chapters
        // loaded before it.
        newList.add(result)
        vm.setUiState(
            FetchedChapterLoadedState(
                result.chapterNumber ?: 1,
                newList
            )
        )
    }
}
