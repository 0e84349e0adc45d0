/*
 * Copies ExoPlayer callbacks into Compose state holders so the video detail UI can follow
 * buffering, play and pause, end of playback, progress and video shape. Each callback writes only
 * the states it concerns, and the listener keeps no state of its own. Reaching the ready state
 * also records a page-view tracking event for the post.
 */
package com.syverio.hot.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import com.syverio.common.AppBuildConfig
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.model.post.PostResp

class VideoDetailItemListener(
    private val isBuffering: MutableState<Boolean>,
    private val item: PostResp,
    private val isPlaybackEnded: MutableState<Boolean>,
    private val isVideoPlaying: MutableState<Boolean>,
    private val totalDuration: MutableLongState,
    private val currentPosition: MutableLongState,
    private val videoAspectRatio: MutableFloatState,
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> isBuffering.value = true
            // Each READY callback clears buffering and records hot_post_show with the site id,
            // post id, content type and a fixed event code. Because this runs on every READY, one
            // post can be tracked several times.
            Player.STATE_READY -> {
                isBuffering.value = false
                TrackManager.getInstance().track(
                    CountType.Page,
                    "hot",
                    "hot_post_show",
                    buildMap {
                        put("siteId", AppBuildConfig.siteId)
                        put("postId", item.itemId.toString())
                        put("eventCode", "VIEW_VIDEOPOST")
                        put("contentType", item.contentType.toString())
                    }
                )
            }
            else -> isBuffering.value = false
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
        // This listener only ever clears isPlaybackEnded, when playback starts, and never sets it.
        if (isPlaying) {
            isPlaybackEnded.value = false
        }
        isVideoPlaying.value = isPlaying
    }

    override fun onEvents(player: Player, events: Player.Events) {
        super.onEvents(player, events)
        // Duration can still be unknown as a negative value before the media is prepared. Clamping
        // both values to zero keeps progress calculations non-negative.
        val duration = player.duration.coerceAtLeast(0L)
        val position = player.currentPosition.coerceAtLeast(0L)
        totalDuration.longValue = duration
        currentPosition.longValue = position
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
        // The height check avoids dividing by zero. For example, 1920x1080 with a pixel ratio of
        // 1.0 gives about 1.78, while a zero height keeps the previous ratio.
        if (videoSize.height > 0) {
            videoAspectRatio.floatValue = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
        }
    }
}
