package com.syverio.main.longReader

import androidx.lifecycle.viewModelScope
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.model.request.CollectAndCancelBookShelfReq
import kotlinx.coroutines.launch

/**
 * Add the current book to the bookshelf.
 *
 * On success: marks the book as in the bookshelf, saves it locally and shows "加入书架成功".
 * On failure: logs the message and shows "加入书架失败".
 */
suspend fun LongReaderVM.addBookToBookshelfBlock() {
    // Book ID is read from the current UI state at request time, so it has to be set before this
    // runs.
    flowRequestAndCollect(
        showDialogLoading = false,
        request = { bookRepository.collectBookShelf(CollectAndCancelBookShelfReq(listOf(uiStateFlow.value.bookId))) },
        onSuccess = {
            setUiState {
                copy(
                    isInBookshelf = true
                )
            }
            viewModelScope.launch {
                // The local save is launched separately, so the toast appears without waiting for
                // it to finish.
                localBookRepository.addBookShelf(uiStateFlow.value.bookId)
            }
            AppToaster.showShort("加入书架成功")
        },
        onError = {
            Logger.e("加入书架失败:$it")
            AppToaster.showShort("加入书架失败")
        },
    )
}
