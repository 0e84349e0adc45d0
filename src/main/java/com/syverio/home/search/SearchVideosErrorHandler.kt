/*
 * Error callback that ignores the message and only marks video loading failed.
 */
package com.syverio.home.search

internal class SearchVideosErrorHandler(private val vm: SearchVM) : (String) -> Unit {
    override fun invoke(message: String) {
        vm.setUiState(SearchVideosFailedState)
    }
}
