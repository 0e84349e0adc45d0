/*
 * Under the view model's mutex, takes one fetched page of books, loads each book's content
 * concurrently in the given scope, and appends the results to the current list in UI state. A null
 * page marks the load as failed, and an empty page marks the end as reached.
 */
package com.syverio.main.shortReader

import com.syverio.common.util.Logger
import com.syverio.model.book.BookResp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.withLock

internal suspend fun ShortReaderVM.loadNextPageData(scope: CoroutineScope, loadPage: Int, nextPageData: List<BookResp>?) {
    mutex.withLock {
        Logger.e("短篇阅读器触发加载-开始执行第${loadPage}页数据补完")

        if (nextPageData == null) {
            setUiState(ShortReaderVMLoadNextPageFailed)
            return
        }

        if (nextPageData.isEmpty()) {
            setUiState(ShortReaderVMLoadNextPageSuccess)
            return
        }

        // Load the content of every book of the page in parallel
        val deferredList = nextPageData.map { scope.async { loadBookContent(bookResp = it) } }
        // awaitAll returns results in the page's order, so books are appended in the order they
        // were received.
        val loadContentList = deferredList.awaitAll()
        val currentList = uiStateFlow.value.bookPageData.toMutableList()
        currentList.addAll(loadContentList)
        setUiState(ShortReaderVMLoadNextPageAppend(currentList))
    }
}
