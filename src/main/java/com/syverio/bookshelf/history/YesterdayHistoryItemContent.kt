/*
 * Shows one entry of yesterday's reading history, indexed through yesterdayHistory into the shared
 * paging list. Selection and shelf state are read from uiState on each composition, and taps
 * become view-model intents or an onItemClick call.
 */
package com.syverio.bookshelf.history

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.paging.compose.LazyPagingItems
import com.syverio.model.book.UserReading
import com.syverio.model.book.isInBookshelf
import kotlinx.coroutines.CoroutineScope

class YesterdayHistoryItemContent(
    private val pagingItems: LazyPagingItems<UserReading>,
    private val yesterdayHistory: List<Int>,
    private val isManagementMode: Boolean,
    private val isSelectedAll: Boolean,
    private val vm: ReadHistoryVM,
    private val scope: CoroutineScope,
    private val onItemClick: (UserReading) -> Unit,
    private val uiState: State<ReadHistoryContract.UiState>,
) {
    @Composable
    fun Item(index: Int) {
        val item = pagingItems[yesterdayHistory[index]]
        item?.let {
            // Selection is checked with contains on selectedItems, so it relies on UserReading
            // equality.
            val isSelected = uiState.value.selectedItems.contains(item)
            val isInBookshelf = uiState.value.addToBookshelfItems.contains(item.bookId)||item.isInBookshelf()
            HistoryItem(
                reading = item,
                isSelectAll = isSelectedAll,
                isManagementMode = isManagementMode,
                isSelect = isSelected,
                isInShelf = isInBookshelf,
                onClick = {
                    if (isManagementMode) {
                        // In management mode, a tap sends the tapped reading to the view model
                        // along with a set of all loaded items, including nulls for unloaded
                        // placeholders.
                        handleIntent(vm, scope, ReadHistoryContract.UiIntent.OnItemSelected(pagingItems.itemSnapshotList.toSet(), item))
                    } else {
                        onItemClick(item)
                    }
                },
                onAddBook = {
                    handleIntent(vm, scope, ReadHistoryContract.UiIntent.AddToBookshelf(item.bookId))
                }
            )
        }
    }
}
