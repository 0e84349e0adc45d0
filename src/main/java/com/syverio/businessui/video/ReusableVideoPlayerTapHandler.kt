/*
 * Turns taps on the video into playback control. A single tap runs onSingleTap and then toggles
 * play and pause, and a double tap only runs onDoubleTap. A long press raises the speed-up flag,
 * which ReusableVideoPlayerSpeedUpReset clears on release.
 */
package com.syverio.businessui.video

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.common.Player

/**
 * 点击手势处理
 */
internal class ReusableVideoPlayerTapHandler(
    private val onDoubleTap: () -> Unit,
    private val player: Player,
    private val isSpeedUp: MutableState<Boolean>,
    private val onSingleTap: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onDoubleTap = {
                onDoubleTap()
            },
            onLongPress = {
                if (player.isPlaying) {
                    // Only set while playing, so a long press on a paused video does nothing.
                    isSpeedUp.value = true
                }
            },
            onTap = {
                onSingleTap()
                if (player.isPlaying) {
                    player.pause()
                } else {
                    player.play()
                }
            }
        )
    }
}
