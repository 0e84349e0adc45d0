/*
 * Prepends the previous chapter, with its body text fetched, to the reader's chapter list in
 * LongReaderVM's UI state. The list copy, the content fetch and the state write all run inside
 * viewModelScope under vm.mutex, so another edit of data cannot interleave and drop an entry.
 */
package com.syverio.main.longReader

import androidx.lifecycle.viewModelScope
import com.syverio.common.util.Logger
import com.syverio.model.book.BookResp
import com.syverio.model.book.searchChapterData
import com.syverio.model.commontypes.PageLoadState
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/** 成功预加载章节后把章节插入到列表头部 */
class PreviousChapterInfoHandler(
    private val vm: LongReaderVM,
) : (BookResp?) -> Unit {

    /**
     * A missing chapter, id or content URL still ends loading and leaves noMoreStart false, so
     * paging does not stop.
     */
    override fun invoke(resp: BookResp?) {
        val chapter = resp?.searchChapterData
        val id = chapter?.id
        val contentUrl = chapter?.content
        if (chapter == null || contentUrl == null || id == null) {
            Logger.e("预加载上一章查询章节信息为空 $id")
            vm.setUiState {
                copy(
                    startLoadState = PageLoadState.Success,
                    noMoreStart = false
                )
            }
            return
        }
        vm.viewModelScope.launch {
            vm.mutex.withLock {
                val currentChapters = vm.uiStateFlow.value.data.toMutableList()
                // A null body becomes an empty string, so the chapter is still inserted.
                chapter.longChapterContentString = vm.bookRepository.getBookContent(contentUrl)
                    ?: ""
                currentChapters.add(0, chapter)
                Logger.e("长篇预加载 添加 开头 ${id} 大小 ${currentChapters.size}")
                // noMoreStart is true only when lastChapter is true; a null lastChapter keeps
                // paging toward the start open.
                vm.setUiState {
                    copy(
                        data = currentChapters,
                        startLoadState = PageLoadState.Success,
                        noMoreStart = resp.lastChapter == true
                    )
                }
            }
        }
    }
}
