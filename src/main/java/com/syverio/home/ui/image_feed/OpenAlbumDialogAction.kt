/*
 * No-argument action that sends OnShowAlbumDialog with true and this resp.id to handleIntent each
 * time it runs.
 */
package com.syverio.home.ui.image_feed

import com.syverio.model.video.VideoCollectionDetailResp

class OpenAlbumDialogAction(
    private val handleIntent: (ImageFeedContract.UiIntent) -> Unit,
    private val resp: VideoCollectionDetailResp
) : () -> Unit {
    override fun invoke() {
        handleIntent.invoke(
            ImageFeedContract.UiIntent.OnShowAlbumDialog(true, resp.id)
        )
    }
}
