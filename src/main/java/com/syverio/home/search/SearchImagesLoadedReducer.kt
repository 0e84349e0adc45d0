/*
 * Applies a loaded page of image results: the given list replaces the stored images, load state
 * becomes Success, and the end flag and image-search mode are set.
 */
package com.syverio.home.search

import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.video.VideoCollectionDetailResp

internal class SearchImagesLoadedReducer(private val newData: List<VideoCollectionDetailResp>, private val isEnd: Boolean) : (SearchContract.UiState) -> SearchContract.UiState {
    override fun invoke(uiState: SearchContract.UiState): SearchContract.UiState {
        return uiState.copy(
            loadState = PageLoadState.Success,
            searchImagesData = newData,
            imageEndReached = isEnd,
            isSearchImage = true
        )
    }
}
