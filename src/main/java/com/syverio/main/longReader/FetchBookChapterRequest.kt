/*
 * Suspend request that asks the book repository for the chapter where reading starts. It builds
 * the request from a UiState captured at construction and returns the wrapped API result without
 * handling it.
 */
package com.syverio.main.longReader

import com.syverio.main.longReader.LongReaderContract.UiState
import com.syverio.model.book.BookResp
import com.syverio.model.request.BookChapterReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

/**
 * 拉取开始章节的章节信息
 * @property vm LongReaderVM ViewModel
 * @property state UiState 状态
 * @constructor
 */
internal class FetchBookChapterRequest(
    private val vm: LongReaderVM,
    private val state: UiState
) : suspend () -> ApiResult<ApiResponse<BookResp>> {
    /**
     * 执行操作
     * @return ApiResult<ApiResponse<BookResp>>
     */
    override suspend operator fun invoke(): ApiResult<ApiResponse<BookResp>> {
        // This uses the captured startChapterId, so a later ChapterIdUpdateState does not change a
        // request object that already exists.
        val req = BookChapterReq(state.bookId, state.startChapterId)
        return vm.bookRepository.getBookChapter(req)
    }
}
