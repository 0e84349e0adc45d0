/*
 * Handles a chapter-detail response. When the response carries a non-blank content address, a
 * coroutine in the ViewModel's scope loads the chapter text and appends the chapter to a copy of
 * the current list. Otherwise it shows a toast, logs the error and sets the failed load state.
 */
package com.syverio.main.longReader

import androidx.lifecycle.viewModelScope

import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.main.longReader.LongReaderContract.UiState
import com.syverio.model.book.BookResp
import com.syverio.model.book.getSearchChapterData

import kotlinx.coroutines.launch

/**
 * 长章节：获取单个章节详情，把结果写入ViewModel
 * @property state UiState 状态
 * @property vm LongReaderVM ViewModel
 * @constructor
 */
internal class ChapterDetailHandler(
    private val state: UiState,
    private val vm: LongReaderVM
) : ((BookResp?) -> Unit) {

    /**
     * 拉取章节数据
     * @param result BookResp?
     */
    override fun invoke(result: BookResp?) {
        val searchChapterData = result?.getSearchChapterData()
        // This copies the list from the state captured at construction, so appending never changes
        // state.data itself, and chapters loaded after construction are missing from the copy.
        val newList = state.data.toMutableList()
        val contentUrl = searchChapterData?.content
        if (searchChapterData != null && !contentUrl.isNullOrBlank()) {
            vm.viewModelScope.launch {
                val loader = FetchedChapterContentLoader(
                    vm,
                    contentUrl,
                    searchChapterData,
                    newList
                )
                loader()
            }
        } else {
            AppToaster.showShort("获取章节信息失败")
            Logger.e("长篇加载失败-获取章节详情为空")
            vm.setUiState(ChapterDetailFailedState)
        }
    }
}
