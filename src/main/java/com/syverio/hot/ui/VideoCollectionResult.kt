/*
 * Success callback for the collection request that picks a reducer based on whether the response
 * body is present.
 */
package com.syverio.hot.ui

import com.syverio.model.video.VideoCollectionResp

/**
 * 视频合集结果
 */
internal class VideoCollectionResult(
    private val vm: HotVm
) : (VideoCollectionResp?) -> Unit {

    override fun invoke(videoCollection: VideoCollectionResp?) {
        // A non-null response is stored through SetVideoCollection, while null goes to
        // VideoCollectionMissing, which marks the page as failed.
        if (videoCollection != null) {
            vm.setUiState(SetVideoCollection(videoCollection))
        } else {
            vm.setUiState(VideoCollectionMissing)
        }
    }
}
