/*
 * Builds the success state from a collection response: the shown list, tag names, the page to
 * open, and played marks read from local storage in one batch.
 */
package com.syverio.hot.collection

import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.video.VideoCollectionResp

internal class VideoCollectionSuccessState(
    private val response: VideoCollectionResp,
    private val vm: VideoCollectionVm,
) : (VideoCollectionContract.UiState) -> VideoCollectionContract.UiState {
    override fun invoke(state: VideoCollectionContract.UiState): VideoCollectionContract.UiState {
        // Finds the video whose sortOrder equals the current episode. With episode 3 and
        // sortOrders 1, 2, 3 this gives index 2; no match or a null list gives -1, which falls
        // back to page 0.
        val sortOrderIndex = response.videoList?.indexOfFirst { it.sortOrder ==state.episode }?:-1
        val videoIdList = response.videoList?.map { it.id } ?: emptyList()
        val played = vm.localStorage.isPlayedBatch(videoIdList)
        // Items without a recommendV2Dto are dropped. The response handler gives every item one,
        // so indices match videoList and initialPage points into data; onEach sets isPlayed on
        // each DTO in place.
        val recommendList = response.videoList
            ?.mapNotNull { it.recommendV2Dto }
            ?.onEach { it.isPlayed = played.contains(it.id) }
            ?: emptyList()

        val tags = response.auto?.tagClassifications
            ?.mapNotNull { it.name }
            ?: emptyList()
        val currentEpisodeIndex =
            if (sortOrderIndex != -1) {
                sortOrderIndex
            } else {
                0
            }
        return state.copy(
            pageLoadState = PageLoadState.Success,
            data = recommendList,
            collectionTags = tags,
            initialPage = currentEpisodeIndex,
            collectionData = response,
        )
    }
}
