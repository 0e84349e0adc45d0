/*
 * Removes the book whose bookId is in the view model's current UI state from the bookshelf through
 * the repository.
 */
package com.syverio.main.longReader

import com.syverio.model.request.CollectAndCancelBookShelfReq

class CancelBookShelf(private val vm: LongReaderVM) {

    suspend operator fun invoke() = vm.bookRepository.cancelBookShelf(
        CollectAndCancelBookShelfReq(
            listOf(vm.uiStateFlow.value.bookId)
        )
    )
}
