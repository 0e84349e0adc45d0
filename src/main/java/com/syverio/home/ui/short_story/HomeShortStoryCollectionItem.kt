/*
 * Shows a module's collection videos through Item2x3Video and wires two callbacks: a show event
 * when a collection becomes visible, and a click event followed by navigation to that collection.
 * The module, channel and navigator are fixed at construction and read on each composition.
 */
package com.syverio.home.ui.short_story

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syverio.common.AppBuildConfig
import com.syverio.event.TrackManager
import com.syverio.home.components.Item2x3Video
import com.syverio.model.common.ChannelResp
import com.syverio.model.common.SubmoduleResp
import com.syverio.model.commontypes.CountType
import com.syverio.model.video.VideoCollectionResp
import com.syverio.runtime.nav.IAppExternalNavigator

/**
 * The module supplies the title and videos, the channel supplies the channelName used in tracking,
 * and the navigator handles the click.
 */
internal class HomeShortStoryCollectionItem(
    private val module: SubmoduleResp,
    private val param: ChannelResp,
    private val appExternalNavigator: IAppExternalNavigator,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Item2x3Video(
            modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 16.dp),
            subTitle = module.moduleName ?: "",
            items = module.collectionVideos,
            onVisible = { collectionId: String ->
                TrackManager.getInstance().track(
                    countType = CountType.Page,
                    pageCode = "discover",
                    code = "video_album_show",
                    param = mapOf(
                        "videoAlbumId" to collectionId,
                        "siteId" to AppBuildConfig.siteId,
                        "channelName" to (param.channelName ?: ""),
                    )
                )
            },
            onClick = { item: VideoCollectionResp ->
                TrackManager.getInstance().track(
                    countType = CountType.Action,
                    pageCode = "discover",
                    code = "video_album_click",
                    param = mapOf(
                        "videoAlbumId" to item.id,
                        "siteId" to AppBuildConfig.siteId,
                        "channelName" to (param.channelName ?: ""),
                    )
                )
                appExternalNavigator.navigateToVideoCollection(
                    episode = 1,
                    collectionId = item.id
                )
            }
        )
    }
}
