package com.syverio.hot.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult
import com.syverio.model.post.PostResp

class VideoDetailScreenKt {
    private fun readStartTimeMs(state: MutableLongState): Long = state.longValue
    private fun readElapsedMs(state: MutableLongState): Long = state.longValue
    private fun isPlaying(state: MutableState<Boolean>): Boolean = state.value
    private fun setPlaying(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
    private fun isControlsVisible(state: MutableState<Boolean>): Boolean = state.value
    private fun setControlsVisible(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
    private fun isFullscreen(state: MutableState<Boolean>): Boolean = state.value
    private fun setFullscreen(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
    private fun isMuted(state: MutableState<Boolean>): Boolean = state.value
    private fun setMuted(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
    private fun isSeeking(state: MutableState<Boolean>): Boolean = state.value
    private fun setSeeking(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
    private fun readProgress(state: MutableState<Float>): Float = state.value
    private fun setProgress(state: MutableState<Float>, progress: Float) {
        state.value = progress
    }
    private fun isLikeAnimating(state: MutableState<Boolean>): Boolean = state.value
    private fun setLikeAnimating(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
    private fun readVolume(state: MutableFloatState): Float = state.floatValue
    private fun readComposition(result: LottieCompositionResult): LottieComposition? = result.value
    private fun readAnimationProgress(state: LottieAnimationState): Float = state.value
    private fun isHeartVisible(state: MutableState<Boolean>): Boolean = state.value
    private fun setHeartVisible(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }
    private fun readSpeed(state: MutableFloatState): Float = state.floatValue
    /**
     * Wires the player to the screen and its lifecycle. The effect owns the player: disposal
     * releases it, so callers must not use it afterwards.
     */
    private fun DisposableEffectScope.createPlayerEffect(
        player: ExoPlayer,
        lifecycleOwner: LifecycleOwner,
        isControlsVisible: MutableState<Boolean>,
        resp: PostResp,
        isMuted: MutableState<Boolean>,
        isSeeking: MutableState<Boolean>,
        videoStartTime: MutableLongState,
        totalElapsedTime: MutableLongState,
        progress: MutableFloatState
    ): DisposableEffectResult {
        val listener = VideoDetailItemListener(
            isControlsVisible, resp, isMuted, isSeeking,
            videoStartTime, totalElapsedTime, progress
        )

        player.addListener(listener)

        // Playback follows the host's foreground state. ON_RESUME always calls play(), even if
        // playback had been paused before the host went to the background.
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> player.play()
                Lifecycle.Event.ON_PAUSE -> player.pause()
                else -> {} // Do nothing for other events
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        // The listener is detached before release so no more state writes come from this player.
        // The observer is removed so later resume or pause events never reach a released player.
        return onDispose {
            player.removeListener(listener)
            player.release()
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }
    private fun togglePlayback(player: ExoPlayer, isPlaying: MutableState<Boolean>) {
        // Decides from the state flag rather than asking the player, so this is only correct while
        // that flag matches the player's real state.
        if (isPlaying.value) player.pause() else player.play()
    }

    private fun readIndex(currentIndex: MutableIntState): Int = currentIndex.intValue
    private fun readTitle(learnMoreTitle: MutableState<String>): String = learnMoreTitle.value
    private fun notifyLikeChanged(event: (Boolean) -> Unit,
                                  currentResp: PostResp,
                                  isLikeAnimating: MutableState<Boolean>,
                                  isSeeking: MutableState<Boolean>) {
        // Notify the caller of the current like state
        event(currentResp.isLike == 1)
        // isLike == 1 means already liked, so the heart animation starts only when the post goes
        // from not liked to liked. The event above receives the state from before the change.
        if (currentResp.isLike != 1) {
            setLikeAnimating(isLikeAnimating, true)
            setSeeking(isSeeking, true)
        }
    }
}
