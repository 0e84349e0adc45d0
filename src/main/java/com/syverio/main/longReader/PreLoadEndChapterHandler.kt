/*
 * Handles a next-chapter preload response by appending the chapter to the end of the loaded list,
 * or by ending the preload with noMoreEnd when the chapter lacks an id or content.
 */
package com.syverio.main.longReader

import androidx.lifecycle.viewModelScope

import com.syverio.common.util.Logger
import com.syverio.model.book.BookResp
import com.syverio.model.book.searchChapterData
import com.syverio.model.commontypes.PageLoadState

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * 预加载后置-获取下一个章节完成
 */
internal class PreLoadEndChapterHandler(
    private val viewModel: LongReaderVM
) : (BookResp?) -> Unit {
    override fun invoke(resp: BookResp?) {
        val data = resp?.searchChapterData
        val dataId = data?.id
        val dataContent = data?.content
        // Any missing field is treated as no further chapter, so nothing is appended.
        if (data == null || dataId == null || dataContent == null) {
            Logger.e("预加载下一章查询章节信息为空 $dataId")
            viewModel.setUiState {
                copy(endLoadState = PageLoadState.Success, noMoreEnd = true)
            }
            return
        }
        // The append runs in a coroutine under viewModel.mutex, so reading the list and writing it
        // back cannot interleave with other holders of that lock.
        viewModel.viewModelScope.launch {
            viewModel.mutex.withLock {
                val newData = viewModel.uiStateFlow.value.data.toMutableList()
                // A null content result is stored as an empty string, and the chapter is still
                // appended.
                data.longChapterContentString = viewModel.bookRepository.getBookContent(dataContent) ?: ""
                newData.add(data)
                Logger.e("长篇预加载 添加 末尾 $dataId 大小 ${newData.size}")
                viewModel.setUiState {
                    copy(
                        data = newData,
                        endLoadState = PageLoadState.Success,
                        noMoreEnd = resp.lastChapter == true
                    )
                }
            }
        }
    }
}
