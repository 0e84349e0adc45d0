/*
 * Shows a media3 Player as one page of video, with a cover image, tap, double-tap and long-press
 * gestures, pause and buffering indicators, a like animation, a 2x speed badge and a full-screen
 * button. A Player.Listener copies the player's state into Compose state, and a loop polls the
 * playback position every 300 ms while the video plays. Playback follows both page visibility and
 * the host lifecycle. The surface size comes from the aspect ratio the player reports, whether
 * comments are open and the orientation. The player is released when the composable leaves
 * composition, so callers cannot use it again after that.
 */
package com.syverio.businessui.video

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.times
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.ui.compose.PlayerSurface
import coil3.compose.AsyncImage
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color19
import com.syverio.design.theme.colorFFD727
import com.syverio.designsys.text.AppText
import kotlinx.coroutines.delay
import com.syverio.businessui.R

@Composable
fun ReusableVideoPlayer(
    player: Player,
    multiplier: Float = 1.0f,
    isCurrentPage: Boolean,
    coverUrl: String,
    isCommentVisible: Boolean = false,
    isLandscape: Boolean = false,
    maxWidth: Dp,
    maxHeight: Dp,
    onPosition: (currentMs: Long, durationMs: Long) -> Unit = { _, _ -> },
    onClick: () -> Unit = {},
    onDoubleClick: () -> Unit = {},
    onFullScreen: () -> Unit = {},
    onPlayEnd: () -> Unit = {},
    onLongPress: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val playerKey = "${player.hashCode()}${coverUrl.hashCode()}"
    var isPlaying by remember { mutableStateOf(false) }
    var isBuffering by remember { mutableStateOf(false) }
    var showLikeLottie by remember { mutableStateOf(false) }
    // Starts at 16:9 until onVideoSizeChanged reports real dimensions, and drives every size
    // calculation below.
    var videoAspectRatio by remember { mutableFloatStateOf(16f / 9f) }
    // Stays true until the first frame is rendered, so the cover hides the black surface while the
    // video loads.
    var showCover by remember { mutableStateOf(true) }
    var currentPosition by remember { mutableLongStateOf(0L) }
    var duration by remember { mutableLongStateOf(0L) }
    var isSpeedUp by remember { mutableStateOf(false) }

    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.like))
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = showLikeLottie,
        restartOnPlay = true,
        iterations = 1
    )

    // Hides the like animation 800 ms after it starts. A second double tap inside that window sets
    // the same value again, so the effect does not restart and the timer is not extended.
    LaunchedEffect(showLikeLottie) {
        if (showLikeLottie) {
            delay(800)
            showLikeLottie = false
        }
    }

    // 生命周期管理
    val lifecycleOwner = LocalLifecycleOwner.current
    // The observer is created only once per lifecycleOwner, so it reads this updated state to see
    // the current isCurrentPage rather than the value it had when it was created.
    val isCurrentPageNow by rememberUpdatedState(isCurrentPage)
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // Resuming restarts only the visible page. Pausing stops every instance, whether
                // visible or not.
                Lifecycle.Event.ON_RESUME -> if (isCurrentPageNow) player.play()
                Lifecycle.Event.ON_PAUSE -> player.pause()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // 按宽度铺满时的视频高度
    val videoHeight = remember(videoAspectRatio, maxWidth) {
        // Height when the video fills the width, e.g. 360dp wide at 16:9 gives 360 / 1.778 ≈
        // 202.5dp.
        if (videoAspectRatio > 0f) maxWidth / videoAspectRatio else maxHeight
    }
    // 按高度铺满时的视频宽度
    val videoWidth = remember(videoAspectRatio, maxHeight) {
        // Width when the video fills the height, e.g. 360dp high at 16:9 gives 640dp.
        maxHeight * videoAspectRatio
    }

    // Keyed on isPlaying, so the loop starts when playback begins and is cancelled when isPlaying
    // flips to false.
    LaunchedEffect(isPlaying) {
        while (isPlaying) {
            currentPosition = player.currentPosition
            // The player reports an unset, negative duration until it is known, so this clamps it
            // to at least 1 and parents never divide by zero.
            duration = player.duration.coerceAtLeast(1L)
            onPosition(currentPosition, duration)    // 回调给父层
            delay(300)
            if (!isPlaying) break
        }
    }

    // 滑入屏幕 → 自动播放
    LaunchedEffect(isCurrentPage) {
        // Only the visible page plays when ready and has sound, and pages off screen are muted.
        player.playWhenReady = isCurrentPage
        player.volume = if (isCurrentPage) 1f else 0f
    }

    DisposableEffect(Unit) {
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) {
                    onPlayEnd()
                }
                // Any state other than buffering clears the spinner, including ready, ended and
                // idle.
                isBuffering = playbackState == Player.STATE_BUFFERING
            }

            override fun onIsPlayingChanged(playing: Boolean) {
                isPlaying = playing
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                // Reports seeks at once instead of waiting for the next poll. It uses the last
                // polled duration, which is still 0 before the first poll.
                onPosition(newPosition.positionMs, duration)
                currentPosition = newPosition.positionMs
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                // Ignores zero sizes, which are reported before the dimensions are known, so the
                // ratio always stays positive.
                if (videoSize.width > 0 && videoSize.height > 0) {
                    videoAspectRatio = videoSize.width.toFloat() / videoSize.height
                }
            }

            override fun onRenderedFirstFrame() {
                showCover = false
            }
        }
        player.addListener(listener)
        // Seeds the state because the listener reports only later changes, not the current value.
        isPlaying = player.isPlaying
        onDispose { player.removeListener(listener) }
    }

    // 释放播放器
    DisposableEffect(Unit) {
        // The Unit key means the player is released only when the composable leaves composition,
        // not on recomposition.
        onDispose { player.release() }
    }

    // Long-press speed-up forces 2x. When isSpeedUp goes back to false, this runs again and
    // restores multiplier.
    LaunchedEffect(isSpeedUp, multiplier) {
        player.setPlaybackSpeed(if (isSpeedUp) 2f else multiplier)
    }


    Box(
        modifier = modifier
            .background(Color.Black)
            .pointerInput(Unit) {
                // Because onDoubleTap is set, onTap fires only after the double-tap timeout has
                // passed without a second tap.
                detectTapGestures(
                    onTap = { onClick() }, // 单击
                    onLongPress = {
                        // 长按倍速播放
                        if (player.isPlaying) isSpeedUp = true
                    },
                    onDoubleTap = {
                        showLikeLottie = true
                        onDoubleClick()
                    } // 双击
                )
            }
            .pointerInput(Unit) {
                // This block checks only the pressed state and ignores consumption, so it still
                // sees the finger lift after detectTapGestures has handled the long press.
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        val down = event.changes.any { it.pressed }
                        // 松手时结束倍速
                        if (!down && isSpeedUp) {
                            // Sets 1x at once, and the speed effect then applies multiplier when
                            // isSpeedUp changes.
                            player.setPlaybackSpeed(1f)
                            isSpeedUp = false
                        }
                    }
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // =========================
        // ① 视频画面
        // =========================
        val surfaceModifier = if (isCommentVisible) {
            // In portrait with comments open, a short video keeps its full width at the top.
            // Otherwise it shrinks to 30% of the width, e.g. on a 360x800dp screen a 16:9 video at
            // 202.5dp is under 240dp and stays full width, while a 9:16 video at 640dp becomes
            // 108x192dp.
            if (!isLandscape) {
                if (videoHeight < 0.3f * maxHeight) {
                    Modifier
                        .align(Alignment.TopCenter)
                        .size(maxWidth, videoHeight)
                } else {
                    val smallWidth = 0.3f * maxWidth
                    val smallHeight = smallWidth / videoAspectRatio
                    Modifier
                        .align(Alignment.TopCenter)
                        .size(smallWidth, smallHeight)
                }
            } else {
                // In landscape with comments open, the video gets the width minus 236dp at its
                // full-width height. If that height would pass 80% of the screen height, it is
                // capped there and centred, with the width taken from the ratio.
                val limitHeight = 0.8f * maxHeight
                if (videoHeight < limitHeight) {
                    Modifier.size(maxWidth - 236.dp, videoHeight)
                } else {
                    val smallHeight = limitHeight
                    val smallWidth = videoAspectRatio * smallHeight
                    Modifier
                        .align(Alignment.Center)
                        .size(smallWidth, smallHeight)
                }
            }
        } else {
            // With comments closed, a portrait page fills the width and a landscape page fills the
            // height. The other side comes from the ratio and may go past the screen, e.g. 9:16 at
            // 360dp wide gives 640dp high.
            Modifier
                .align(Alignment.Center)
                .width(if (isLandscape) videoWidth else maxWidth)
                .height(if (isLandscape) maxHeight else videoHeight)
        }
        PlayerSurface(
            player = player,
            modifier = surfaceModifier,
            surfaceType = 1
        )

        // 暂停时显示播放图标
        if (!isPlaying && !isBuffering) {
            Icon(
                painterResource(R.drawable.ic_video_play),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
                tint = Color.Unspecified
            )
        }

        // 加载动画
        if (isBuffering) {
            LoadingAnimation(
                modifier = Modifier
                    .size(70.dp)
                    .align(Alignment.Center)
            )
        }

        // The animation is drawn only while the flag is true, and restartOnPlay replays it from
        // the start on each double tap.
        if (showLikeLottie) {
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier
                    .size(170.dp)
                    .align(Alignment.Center)
            )
        }

        if (isSpeedUp) {
            SpeedTipsItem(
                modifier = Modifier.statusBarsPadding()
                    .align(Alignment.TopCenter)
                    .padding(top = 56.dp)
            )
        }

        // Shown only for landscape or square videos on a portrait page. It is offset half the
        // video height plus 28dp below the centre, placing it under the centred video, e.g.
        // 202.5dp gives an offset of about 129dp.
        if (!isLandscape && videoAspectRatio >= 1f) {
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .offset(y = videoHeight / 2 + 28.dp)
                    .height(24.dp)
                    .background(color19, shape = RoundedCornerShape(4.dp))
                    .debounceClick { onFullScreen() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Spacer(modifier = Modifier.width(6.dp))
                Icon(
                    painterResource(R.drawable.ic_video_screen),
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                AppText("全屏观看", color = Color.White, fontSize = 12.sp)
                Spacer(modifier = Modifier.width(6.dp))
            }
        }

        // =========================
        // ⑤ 封面大图
        // =========================
        if (showCover) {
            // Drawn last, so it covers the surface and every overlay until the first frame is
            // rendered.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.DarkGray),
                contentAlignment = Alignment.Center
            ) {
                AsyncImage(
                    model = coverUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}


@Composable
fun SpeedTipsItem(
    modifier: Modifier = Modifier
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .background(
                color = Color.White.copy(alpha = 0.35f),
                shape = CircleShape
            )
            .padding(8.dp),
    ) {
        // Two speed icons side by side.
        repeat(2) {
            Icon(
                painterResource(R.drawable.ic_video_speed),
                contentDescription = null,
                tint = Color.Unspecified
            )
        }
        Spacer(modifier = Modifier.width(2.dp))
        AppText(
            fontSize = 12.sp,
            text = buildAnnotatedString {
                // The speed label and the status text are two spans in different colours inside
                // one text.
                withStyle(SpanStyle(color = colorFFD727)) { append("2.0倍速") }
                withStyle(SpanStyle(color = Color.White)) { append("快进中") }
            }
        )
    }
}

@Preview
@Composable
private fun SpeedTipsItemPreview() {
    SpeedTipsItem()
}
