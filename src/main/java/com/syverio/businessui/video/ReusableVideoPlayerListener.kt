/*
 * Mirrors Media3 player events into Compose state holders, so readers recompose on changes to
 * buffering, play state, clamped duration and position, aspect ratio and the first frame. It also
 * fires onPlayEnd and onPosition from the same events.
 */
package com.syverio.businessui.video

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

/**
 * 播放器监听器
 *
 * @param onPlayEnd 播放结束回调
 * @param isBuffering 是否正在缓冲
 * @param isPlaying 是否正在播放
 * @param onPosition 播放进度变化回调
 * @param duration 视频总时长
 * @param currentPosition 视频当前播放时间
 * @param videoAspectRatio 视频宽高比
 * @param showCover 是否显示封面
 */
class ReusableVideoPlayerListener internal constructor(
    private val onPlayEnd: () -> Unit,
    private val isBuffering: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val onPosition: (currentPosition: Long, duration: Long) -> Unit,
    private val duration: MutableLongState,
    private val currentPosition: MutableLongState,
    private val videoAspectRatio: MutableFloatState,
    private val showCover: MutableState<Boolean>,
): Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Any state other than buffering clears the flag, so it drops as soon as the player leaves
        // buffering.
        isBuffering.value = playbackState == Player.STATE_BUFFERING
        when (playbackState) {
            Player.STATE_ENDED -> onPlayEnd()
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        this.isPlaying.value = isPlaying
    }

    override fun onEvents(player: Player, events: Player.Events) {
        // An unknown duration is reported as a negative constant, so it is clamped to 0, and
        // onPosition then receives 0 for it.
        duration.longValue = player.duration.coerceAtLeast(0L)
        currentPosition.longValue = player.currentPosition.coerceAtLeast(0L)
        onPosition(currentPosition.longValue, duration.longValue)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
        if (videoSize.height > 0) {
            // Example: 1920x1080 with a pixel ratio of 1 gives about 1.78. A height of 0 keeps the
            // previous ratio instead of dividing by zero.
            videoAspectRatio.floatValue = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
        }
    }

    override fun onRenderedFirstFrame() {
        // Once a frame is on screen the cover is hidden, and nothing here shows it again.
        showCover.value = false
        super.onRenderedFirstFrame()
    }
}
