/*
 * Wraps the arguments of a player-listener effect in an object that can be invoked as a
 * DisposableEffect body. Invoking it hands every stored state, the callbacks and the effect scope
 * to ReusableVideoPlayerEffect. Its result is the handle Compose disposes when the effect leaves
 * composition or restarts.
 */
package com.syverio.businessui.video

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

// Compose lambda to object adapter.
class PlayerListenerEffect(
    private val player: Player,
    private val onPlayEnd: () -> Unit,
    private val isBuffering: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val onPosition: (Long, Long) -> Unit,
    private val duration: MutableLongState,
    private val currentPosition: MutableLongState,
    private val videoAspectRatio: MutableFloatState,
    private val showCover: MutableState<Boolean>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    /**
     * Each call builds a new result, so each run of the effect gets its own handle.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return ReusableVideoPlayerEffect(
            player = player,
            onPlayEnd = onPlayEnd,
            isBuffering = isBuffering,
            isPlaying = isPlaying,
            onPosition = onPosition,
            duration = duration,
            currentPosition = currentPosition,
            videoAspectRatio = videoAspectRatio,
            showCover = showCover,
            scope = scope,
        )
    }
}
