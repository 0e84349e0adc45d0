/*
 * Plays a raw Lottie resource as a looping loading indicator: the composition is loaded and
 * remembered, its progress is animated by a state that follows isPlaying, and LottieAnimation
 * draws the frame for that progress.
 */
package com.syverio.hot.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.syverio.hot.R

/**
 * Loading animation
 */
@Composable
fun LoadingAnimation(modifier: Modifier = Modifier, isPlaying: Boolean = true) {
    // The value is null until the raw resource has been parsed, and the composable recomposes once
    // it is ready.
    val lottieComposition =
        rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading_video)).value
    // Loops for as long as it is shown, and pausing with isPlaying false keeps the current frame.
    val progress by animateLottieCompositionAsState(
        composition = lottieComposition,
        isPlaying = isPlaying, //是否播放
        iterations = LottieConstants.IterateForever
    )

    LottieAnimation(
        composition = lottieComposition,
        progress = { progress },
        modifier = modifier
    )
}
