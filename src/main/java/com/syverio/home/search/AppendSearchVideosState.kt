/*
 * Reducer that replaces the video results with the given merged list, marks loading successful,
 * records whether paging has ended, and flags that a search ran.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.video.VideoCollectionDetailResp

internal class AppendSearchVideosState(
    private val newData: List<VideoCollectionDetailResp>,
    private val isEnd: Boolean
) : (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(state: SearchContract.UiState) =
        state.copy(searchVideosData = newData, searchVideosLoadState = PageLoadState.Success,
            videosIsEnd = isEnd, videosSearched = true)
}
