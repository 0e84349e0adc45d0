/*
 * Draws web-page loading indicators in Compose: a heavy variant that dims its whole area and
 * centres a rounded 24dp track, and a light variant that is a thin full-width strip. Both take
 * progress as a percentage and turn it into a fill width from the track's measured width,
 * animating between widths. Both cycle the fill colour between colorStart and colorEnd and fade in
 * and out with visible. Callers drive them by passing new progress and visible values on
 * recomposition.
 */
package com.syverio.designsys.webview

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColor
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 网页加载进度条
 *
 * @param progress 当前加载进度 [0,100]
 * @param modifier 修饰符
 * @param visible 是否展示
 * @param backgroundColor 最外层背景色
 * @param progressBackgroundColor 进度条背景色
 * @param colorStart 进度条起始色
 * @param colorEnd 进度条结束色
 */
@Composable
fun AppWebViewProgressBar(
    progress: Int,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    backgroundColor: Color = Color.Black.copy(alpha = 0.25f),
    progressBackgroundColor: Color = Color(0xFFDDDDDD),
    colorStart: Color = Color(0xFF10B981),
    colorEnd: Color = Color(0xFF047857),
) {
    // The transition is remembered across recompositions, so the colour cycle keeps running as
    // progress changes instead of restarting.
    val transition = rememberInfiniteTransition(label = "Loading")
    // Linear 1000ms tween with Reverse repeat: start to end in one second, back in the next,
    // giving a two-second loop.
    val color by transition.animateColor(
        initialValue = colorStart,
        targetValue = colorEnd,
        animationSpec = infiniteRepeatable(
            tween(1000,easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "Color"
    )
    // Fades the whole overlay from and to fully transparent when visible flips; while hidden
    // nothing is laid out.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(
            initialAlpha = 0f,
        ),
        exit = fadeOut(
            targetAlpha = 0f,
        ),
    ){
        // The caller's modifier sizes this dimmed backdrop, which fills all space it is given.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(backgroundColor),
            contentAlignment = Alignment.TopStart,
        ) {
            // Padding comes before background, so the grey rounded track is inset 32dp from each
            // side; the fill's available width is the row width minus 64dp.
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .height(24.dp)
                    .padding(start = 32.dp, end = 32.dp)
                    .background(
                        progressBackgroundColor,
                        CircleShape
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // BoxWithConstraints exposes maxWidth, the track's inner width, which the fill
                // width is computed from.
                BoxWithConstraints {
                    // Clipping to CircleShape before animateContentSize keeps the ends rounded
                    // while the width animates; animateContentSize sits before width so a progress
                    // jump eases in rather than snapping. Example: maxWidth 300dp and progress 40
                    // give 300 × 40 / 100 = 120dp.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .clip(CircleShape)
                            .animateContentSize()
                            .width(
                                maxWidth
                                    .times(progress)
                                    .div(100)
                            )
                            .background(
                                color,
                                CircleShape
                            )
                    )
                }

            }
        }
    }
}

/**
 * 网页加载进度条 - 轻量级
 *
 * @param progress 当前加载进度 [0,100]
 * @param modifier 修饰符
 * @param visible 是否展示
 * @param progressBackgroundColor 进度条背景色
 * @param colorStart 进度条起始色
 * @param colorEnd 进度条结束色
 * @param height 进度条高度
 */
@Composable
fun AppWebViewLightProgressBar(
    progress: Int,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    progressBackgroundColor: Color = Color(0xFFDDDDDD),
    colorStart: Color = Color(0xFF10B981),
    colorEnd: Color = Color(0xFF047857),
    height: Dp = 4.dp
) {
    // Same colour cycle as the heavy variant, remembered so it survives progress updates.
    val transition = rememberInfiniteTransition(label = "Loading")
    val color by transition.animateColor(
        initialValue = colorStart,
        targetValue = colorEnd,
        animationSpec = infiniteRepeatable(
            tween(1000,easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "Color"
    )
    // Same fade behaviour; only the strip itself appears or disappears, with no backdrop.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(
            initialAlpha = 0f,
        ),
        exit = fadeOut(
            targetAlpha = 0f,
        ),
    ){
        // Here the caller's modifier goes on the track itself, which spans the full width at the
        // given height (4dp by default) with square ends.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(height)
                .background(progressBackgroundColor),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            BoxWithConstraints {
                // No clip or padding: the fill is a plain rectangle whose width is maxWidth ×
                // progress / 100, e.g. 360dp at progress 25 gives 90dp, eased by
                // animateContentSize.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .animateContentSize()
                        .width(
                            maxWidth
                                .times(progress)
                                .div(100)
                        )
                        .background(color)
                )
            }
        }
    }
}
