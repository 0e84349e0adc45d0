/*
 * Handles a tap on a picture album. It logs an action-type tracking event with the album and
 * creator ids, then navigates to the album screen for that album.
 */
package com.syverio.home.ui.profile

import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.video.VideoCollectionDetailResp
import com.ramcosta.composedestinations.generated.home.destinations.KocAlbumScreenDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

internal class PictureAlbumClickHandler(
    private val item: VideoCollectionDetailResp,
    private val kocId: String,
    private val navigator: DestinationsNavigator,
) : (VideoCollectionDetailResp) -> Unit {
    /**
     * The argument is never read. Both the tracking payload and the destination use the item given
     * at construction.
     */
    override fun invoke(it: VideoCollectionDetailResp) {
        TrackManager.getInstance().track(
            CountType.Action,
            "kocProfile",
            "picture_album_click",
            mapOf(
                "videoAlbumId" to item.id,
                "otherUserId" to kocId
            )
        )
        navigator.navigate(KocAlbumScreenDestination(item.id))
    }
}
