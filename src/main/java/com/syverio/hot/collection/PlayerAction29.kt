/*
 * Captures a player, a callback and four playback UI states in a no-argument function object. Each
 * call passes all six, unchanged and in the same order, to handlePlayerAction29, which holds the
 * behavior.
 */
package com.syverio.hot.collection

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

internal class PlayerAction29(
    private val player: Player,
    private val onAction: () -> Unit,
    private val positionState: MutableLongState,
    private val durationState: MutableLongState,
    private val bufferedState: MutableLongState,
    private val controlsVisibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        handlePlayerAction29(player, onAction, positionState, durationState, bufferedState, controlsVisibleState)
    }
}
