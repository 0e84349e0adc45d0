/*
 * Undoes the registrations made for one video detail item: dispose removes the player listener
 * from the ExoPlayer and the observer from the owner's lifecycle.
 */
package com.syverio.hot.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

class VideoDetailItemDisposable(
    private val exoPlayer: ExoPlayer,
    private val listener: VideoDetailItemListener,
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Give this the same listener and observer instances that were added, because removal matches
     * those instances.
     */
    override fun dispose() {
        exoPlayer.removeListener(listener)
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
