/*
 * Reacts to each tab index a flow emits. For tabs 0, 1 and 2 it starts a search only when that
 * tab's results are empty and its searching flag is false, then it reports the selected tab.
 */
package com.syverio.home.search

import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * The [SearchTabCollector] class is responsible for collecting and handling the tab selection effects for the search screen.
 */
internal class SearchTabCollector(
    private val uiState: State<SearchContract.UiState>,
    private val vm: SearchVM,
    private val scope: CoroutineScope,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // An index other than 0, 1 or 2 starts no search. It still reaches OnTabSelected below.
        when (value) {
            0 -> {
                if (uiState.value.searchImagesData.isEmpty() && uiState.value.isSearchImage.not()) {
                    handleIntent(vm, scope, SearchContract.UiIntent.OnSearch(value))
                }
            }

            1 -> {
                if (uiState.value.searchVideosData.isEmpty() && uiState.value.isSearchVideo.not()) {
                    handleIntent(vm, scope, SearchContract.UiIntent.OnSearch(value))
                }
            }

            2 -> {
                if (uiState.value.searchFeedData.isEmpty() && uiState.value.isSearchPost.not()) {
                    handleIntent(vm, scope, SearchContract.UiIntent.OnSearch(value))
                }
            }
        }
        // Runs after any search intent, for every index, so the selected tab is always reported.
        handleIntent(vm, scope, SearchContract.UiIntent.OnTabSelected(value))
    }
}
