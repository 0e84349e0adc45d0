/*
 * Reports the paragraph a user reached in a book, with no loading dialog. If either id is blank,
 * it logs and skips the request; success and failure are only logged.
 */
package com.syverio.main.shortReader

import com.syverio.common.util.Logger

internal suspend fun ShortReaderVM.reportReadingRecord(bookId: String, paragraphId: String) {
    if (bookId.isBlank()
        || paragraphId.isBlank()
    ) {
        Logger.e("上报用户阅读记录字段缺失:bookId = $bookId, paragraphId = $paragraphId")
        return
    }

    flowRequestAndCollect(
        showDialogLoading = false,
        onSuccess = ShortReaderVMReportReadingSuccess(bookId = bookId, paragraphId = paragraphId),
        onError = ShortReaderVMReportReadingFailed,
        request = { RecordReadingRequest(vm = this, bookId = bookId, paragraphId = paragraphId)() }
    )
}
