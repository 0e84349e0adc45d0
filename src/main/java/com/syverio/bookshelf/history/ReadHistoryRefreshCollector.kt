/*
 * Calls refresh on the shared paged reading list each time the screen's effect flow emits
 * OnDeleteHistory, so deleted entries are reloaded away.
 */
package com.syverio.bookshelf.history

import androidx.paging.compose.LazyPagingItems
import com.syverio.model.book.UserReading
import kotlinx.coroutines.flow.FlowCollector

private class ReadHistoryRefreshCollector<T>(
    private val pagingItems: LazyPagingItems<UserReading>
) : FlowCollector<ReadHistoryContract.Effect> {
    override suspend fun emit(value: ReadHistoryContract.Effect) {
        when (value) {
            is ReadHistoryContract.Effect.OnDeleteHistory -> {
                // Any other effect value passes through without action.
                pagingItems.refresh()
            }
        }
    }
}
