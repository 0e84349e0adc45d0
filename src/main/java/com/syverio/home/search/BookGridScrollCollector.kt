package com.syverio.home.search

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * The [BookGridScrollCollector] class is a custom [FlowCollector] that collects the last visible item index from the `LazyGridState` of the book search results.
 *
 * This class is responsible for detecting when the user has scrolled to the end of the list and triggering the loading of the next page of book search results.
 */
internal class BookGridScrollCollector(
    private val lazyBookGridState: LazyGridState,
    private val uiState: State<SearchContract.UiState>,
    private val vm: SearchVM,
    private val scope: CoroutineScope,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // With 30 items this is 29. With an empty grid it is -1.
        val lastVisibleItemIndex = (lazyBookGridState.layoutInfo.totalItemsCount - 1)
        // The margin of 1 starts loading early. With 30 items, index 28 or 29 triggers it, and a
        // null index never does.
        val shouldStartPagination = value != null && value >= lastVisibleItemIndex - 1
        if (shouldStartPagination && uiState.value.bookEndReached.not()) {
            handleIntent(vm, scope, SearchContract.UiIntent.LoadNextBook)
        }
    }
}
