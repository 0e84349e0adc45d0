/*
 * Sends the book and starting chapter from the current UI state as a reading record, logging the
 * outcome without a loading dialog.
 */
package com.syverio.main.longReader

import com.syverio.common.util.Logger
import com.syverio.model.request.RecordUserReadingReq

class ReportReading(private val vm: LongReaderVM) {

    suspend operator fun invoke() {
        // Read once, so the request and both log lines use the same snapshot.
        val uiState = vm.uiStateFlow.value
        if (uiState.bookId.isNotBlank() && uiState.startChapterId.isNotBlank()) {
            vm.flowRequestAndCollect(
                showDialogLoading = false,
                onSuccess = {
                    Logger.e("上报用户阅读记录成功:bookId = ${uiState.bookId}, chapterId = ${uiState.startChapterId}")
                },
                onError = {
                    Logger.e("上报用户阅读记录失败:msg = $it")
                }
            ) {
                vm.bookRepository.recordUserReading(
                    RecordUserReadingReq(
                        uiState.bookId,
                        uiState.startChapterId
                    )
                )
            }
        } else {
            // If either id is blank, nothing is sent; only this message is logged.
            Logger.e("上报用户阅读记录字段缺失:bookId = ${uiState.bookId}, chapterId = ${uiState.startChapterId}")
        }
    }
}
