/*
 * Cleanup handle that pauses the player on dispose; it does not release it.
 */
package com.syverio.businessui.video

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player

class PlayerPauseDisposable(
    private val player: Player,
) : DisposableEffectResult {
    override fun dispose() {
        player.pause()
    }
}
