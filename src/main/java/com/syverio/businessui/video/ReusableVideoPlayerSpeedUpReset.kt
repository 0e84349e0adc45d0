package com.syverio.businessui.video

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.media3.common.Player

/**
 * 手指抬起, 重置倍速播放
 */
internal class ReusableVideoPlayerSpeedUpReset(
    private val player: Player,
    private val isSpeedUp: MutableState<Boolean>,
) {
    suspend fun AwaitPointerEventScope.invoke() {
        // Loops until the pointer scope is cancelled.
        while (true) {
            val event = awaitPointerEvent()
            // Counts as release only when no pointer is still pressed.
            if (event.changes.none { it.pressed }) {
                // Clears the speed-up flag on release, whether or not playback is active.
                if (isSpeedUp.value) {
                    isSpeedUp.value = false
                }
            }
        }
    }
}
