/*
 * Bundles the player, lifecycle owner and playback state holders of one video detail item into a
 * disposable-effect body. When invoked inside a DisposableEffectScope, it passes all of them, plus
 * the scope, to registerVideoDetailPlayer. It then returns that function's result as the effect's
 * disposal handle.
 */
package com.syverio.hot.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.syverio.model.post.PostResp

class VideoDetailItemPlayerEffect(
    val player: ExoPlayer,
    val lifecycleOwner: LifecycleOwner,
    val isVideoPlaying: MutableState<Boolean>,
    val item: PostResp,
    val isBuffering: MutableState<Boolean>,
    val isPlaybackEnded: MutableState<Boolean>,
    val currentPosition: MutableLongState,
    val totalDuration: MutableLongState,
    val videoAspectRatio: MutableFloatState,
) : (DisposableEffectScope) -> DisposableEffectResult {

    /**
     * Each invocation registers again with the stored values, and nothing is cached between calls.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        return registerVideoDetailPlayer(player, lifecycleOwner, isVideoPlaying, item, isBuffering, isPlaybackEnded, currentPosition, totalDuration, videoAspectRatio, scope)
    }
}
