/*
 * Handles a tap on a video album. It logs a page-type tracking event with the album and creator
 * ids, then opens the video collection through the external navigator.
 */
package com.syverio.home.ui.profile

import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.video.VideoCollectionDetailResp
import com.syverio.runtime.nav.IAppExternalNavigator

internal class VideoAlbumClickHandler(
    private val item: VideoCollectionDetailResp,
    private val kocId: String,
    private val externalNavigator: IAppExternalNavigator,
) : (VideoCollectionDetailResp) -> Unit {
    /**
     * The argument is ignored. The album id in the event and in the navigation comes from the
     * constructor's item.
     */
    override fun invoke(it: VideoCollectionDetailResp) {
        TrackManager.getInstance().track(
            CountType.Page,
            "kocProfile",
            "video_album_click",
            mapOf(
                "videoAlbumId" to item.id,
                "otherUserId" to kocId
            )
        )
        externalNavigator.navigateToVideoCollection(1, item.id)
    }
}
