/*
 * Ignores the given video id and marks the view model's next-page load as successful.
 */
package com.syverio.hot.ui

import com.syverio.model.commontypes.PageLoadState

internal class LoadNextPageCollector(private val vm: VideoDetailVm) : (String) -> Unit {
    override fun invoke(videoId: String) {
        vm.setUiState { it.copy(nextPageState = PageLoadState.Success) }
    }
}
