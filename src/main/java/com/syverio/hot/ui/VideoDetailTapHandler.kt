/*
 * Toggles playback on single taps: this pointer-input handler pauses the ExoPlayer when the shared
 * playing flag is true and starts it otherwise.
 */
package com.syverio.hot.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

private class VideoDetailTapHandler(
    private val exoPlayer: ExoPlayer,
    private val isVideoPlaying: MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { _: Offset ->
                if (isVideoPlaying.value) {
                    exoPlayer.pause()
                } else {
                    exoPlayer.play()
                }
            }
        )
    }
}
