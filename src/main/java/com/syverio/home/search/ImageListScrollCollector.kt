package com.syverio.home.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * The [ImageListScrollCollector] class is a custom [FlowCollector] that collects the last visible item index from the `LazyListState` of the image search results.
 *
 * This class is responsible for detecting when the user has scrolled to the end of the list and triggering the loading of the next page of image search results.
 */
internal class ImageListScrollCollector(
    private val lazyListState: LazyListState,
    private val uiState: State<SearchContract.UiState>,
    private val vm: SearchVM,
    private val scope: CoroutineScope,
) : FlowCollector<Int?> {

    override suspend fun emit(value: Int?) {
        // With 20 items this is 19. With an empty list it is -1, so any non-null index passes the
        // check.
        val lastVisibleItemIndex = (lazyListState.layoutInfo.totalItemsCount - 1)
        // A null index never paginates. Loading starts only once the very last item is visible.
        val shouldStartPagination = value != null && value >= lastVisibleItemIndex
        // Stops requesting pages once the end is reached, even while the last item stays in view.
        if (shouldStartPagination && uiState.value.imageEndReached.not()) {
            handleIntent(vm, scope, SearchContract.UiIntent.LoadNextImage)
        }
    }
}
