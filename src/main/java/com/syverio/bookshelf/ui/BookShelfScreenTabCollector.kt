/*
 * Turns a stream of selected tab indices into OnTabSelected intents and skips any index that
 * already matches the current state.
 */
package com.syverio.bookshelf.ui

import androidx.compose.runtime.State

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class BookShelfScreenTabCollector<T>(private val uiState: State<BookshelfContract.UiState>,
                                              private val vm: BookShelfVM, private val scope: CoroutineScope) : FlowCollector<Int> {
    override suspend fun emit(it: Int) {
        // A repeated emission, such as 1 while tab 1 is selected, sends nothing. A real change
        // also clears the select-all flag on the current state object.
        if (uiState.value.selectedTabIndex != it) {
            handleIntent(vm, scope, BookshelfContract.UiIntent.OnTabSelected(it))
            uiState.value.isSelectedAll = false
        }
    }
}
