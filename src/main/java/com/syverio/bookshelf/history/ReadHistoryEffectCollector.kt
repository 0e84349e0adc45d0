/*
 * Reacts to view-model effects: after a history deletion it reloads the paging list so removed
 * rows disappear, then leaves management mode through the caller's callback.
 */
package com.syverio.bookshelf.history

import androidx.paging.compose.LazyPagingItems
import com.syverio.model.book.UserReading
import kotlinx.coroutines.flow.FlowCollector

class ReadHistoryEffectCollector(
    private val pagingItems:LazyPagingItems<UserReading>,
    private val onExitManagementMode:() -> Unit):
    FlowCollector<ReadHistoryContract.Effect> {
    override suspend fun emit(value: ReadHistoryContract.Effect) {
        when(value){
            is ReadHistoryContract.Effect.OnDeleteHistory -> {
                pagingItems.refresh()
                onExitManagementMode()
            }
        }
    }

}
