/*
 * Cleanup handle for a disposable effect: on dispose it unregisters the player listener, which
 * ends its state updates.
 */
package com.syverio.businessui.video

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player

class PlayerListenerDisposable(
    private val player: Player,
    private val listener: ReusableVideoPlayerListener,
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
