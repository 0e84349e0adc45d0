/*
 * Shows a looping Lottie loading animation from a raw resource, and passes the modifier straight
 * to the drawn animation.
 */
package com.syverio.businessui.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.syverio.businessui.R

/**
 * Loading 动画
 */
@Composable
fun LoadingAnimation(
    modifier: Modifier = Modifier,
    isPlaying: Boolean = true
) {
    // composition.value stays null until the resource has loaded, and it is passed on as is to
    // both calls below.
    val composition =
        rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading_video))
    // Loops without end while isPlaying is true.
    val progress by animateLottieCompositionAsState(
        composition.value,
        isPlaying = isPlaying,
        iterations = LottieConstants.IterateForever
    )
    LottieAnimation(
        composition = composition.value,
        progress = { progress },
        modifier = modifier
    )
}
