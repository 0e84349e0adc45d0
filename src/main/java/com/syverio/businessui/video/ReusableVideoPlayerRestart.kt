/*
 * Holds every argument of one ReusableVideoPlayerContent call, including the changed and defaults
 * bit masks, so the same call can be repeated later with a new composer and flags. It is shaped as
 * a (Composer?, Int) function, the form Compose takes for restarting a composable scope when its
 * state changes.
 */
package com.syverio.businessui.video

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.media3.common.Player

// Compose lambda to object adapter.
class ReusableVideoPlayerRestart(
    private val player: Player,
    private val speed: Float,
    private val repeat: Boolean,
    private val url: String,
    private val autoPlay: Boolean,
    private val muted: Boolean,
    private val aspectRatio: Float,
    private val fallbackAspectRatio: Float,
    private val onPosition: (Long, Long) -> Unit,
    private val onPlayEnd: () -> Unit,
    private val onBack: () -> Unit,
    private val onClick: () -> Unit,
    private val onError: () -> Unit,
    private val onRetry: () -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, flags: Int) {
        // The stored masks go through unchanged, while composer and flags come fresh from each
        // invoke.
        ReusableVideoPlayerContent(
            player = player,
            speed = speed,
            repeat = repeat,
            url = url,
            autoPlay = autoPlay,
            muted = muted,
            aspectRatio = aspectRatio,
            fallbackAspectRatio = fallbackAspectRatio,
            onPosition = onPosition,
            onPlayEnd = onPlayEnd,
            onBack = onBack,
            onClick = onClick,
            onError = onError,
            onRetry = onRetry,
            modifier = modifier,
            changed,
            changed1,
            defaults,
            composer,
            flags
        )
    }
}
