/*
 * Releases the given ExoPlayer when the Compose disposable effect returning this object is
 * disposed.
 */
package com.syverio.hot.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class PlayerReleaseDisposable(
    private val exoPlayer: ExoPlayer
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.release()
    }
}
