package com.syverio.home.search

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * The [VideoGridScrollCollector] class is a custom [FlowCollector] that collects the last visible item index from the `LazyGridState` of the video search results.
 *
 * This class is responsible for detecting when the user has scrolled to the end of the list and triggering the loading of the next page of video search results.
 */
internal class VideoGridScrollCollector(
    private val lazyGridState: LazyGridState,
    private val uiState: State<SearchContract.UiState>,
    private val vm: SearchVM,
    private val scope: CoroutineScope,
) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        // With 30 items this is 29. With an empty grid it is -1.
        val lastVisibleItemIndex = (lazyGridState.layoutInfo.totalItemsCount - 1)
        // The margin of 2 starts loading early. With 30 items, indices 27 to 29 trigger it, and a
        // null index never does.
        val shouldStartPagination = value != null && value >= lastVisibleItemIndex - 2
        if (shouldStartPagination && uiState.value.videoEndReached.not()) {
            handleIntent(vm, scope, SearchContract.UiIntent.LoadNextVideo)
        }
    }
}
