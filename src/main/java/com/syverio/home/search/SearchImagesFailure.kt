/*
 * On image search error, applies SearchImagesFailedReducer to mark the state failed.
 */
package com.syverio.home.search

internal class SearchImagesFailure(private val vm: SearchVM) : (String) -> Unit {
    override fun invoke(message: String) {
        vm.setUiState(SearchImagesFailedReducer)
    }
}
