package com.syverio.main.longReader

import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.JumpChapterType
import com.syverio.model.request.NextOrPreviousChapterReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

/**
 * 预加载后置-请求末尾章节的下一章
 */
internal suspend fun fetchNextChapter(
    vm: LongReaderVM,
    currentState: LongReaderContract.UiState
): ApiResult<ApiResponse<BookResp>> = vm.bookRepository.getNextOrPreviousChapter(
    NextOrPreviousChapterReq(
        currentState.bookId,
        currentState.endChapterId,
        JumpChapterType.NEXT
    )
)
