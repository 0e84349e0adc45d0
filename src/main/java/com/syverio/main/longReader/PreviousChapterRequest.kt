/*
 * Builds the suspend call that asks the repository for the chapter before startChapterId in
 * bookId.
 */
package com.syverio.main.longReader

import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.JumpChapterType
import com.syverio.model.request.NextOrPreviousChapterReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

class PreviousChapterRequest(
    val vm: LongReaderVM,
    val state: LongReaderContract.UiState
) : suspend () -> ApiResult<ApiResponse<BookResp>> {

    override suspend fun invoke(): ApiResult<ApiResponse<BookResp>> {
        // Uses the state captured at construction rather than reading vm.uiStateFlow when invoked.
        return vm.bookRepository.getNextOrPreviousChapter(
            NextOrPreviousChapterReq(
                state.bookId,
                state.startChapterId,
                JumpChapterType.UPPER // 上一章
            )
        )
    }
}
