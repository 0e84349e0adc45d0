/*
 * Height callback that stores each reported height in vm.imageHeightMap under resp.id, replacing
 * any earlier value.
 */
package com.syverio.home.ui.image_feed

import com.syverio.model.video.VideoCollectionDetailResp

class ImageHeightRecorder(
    private val vm: ImageFeedVm,
    private val resp: VideoCollectionDetailResp,
) : (Int) -> Unit {
    override fun invoke(height: Int) {
        vm.imageHeightMap[resp.id] = height
    }
}
