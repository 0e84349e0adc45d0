/*
 * Runs one request through the book repository that records a user reading a given paragraph of a
 * book, and returns the raw API result.
 */
package com.syverio.main.shortReader

import com.syverio.model.request.RecordUserReadingReq
import com.syverio.network.apiresult.ApiResponse
import com.syverio.network.apiresult.ApiResult

internal class RecordReadingRequest(private val vm: ShortReaderVM, private val bookId: String, private val paragraphId: String) {
    suspend operator fun invoke(): ApiResult<ApiResponse<Any>> {
        return vm.bookRepository.recordUserReading(RecordUserReadingReq(bookId, paragraphId))
    }
}
