/*
 * Draws the landscape video overlay: a back button with the title at the top left, and a bottom
 * column holding a seek-time readout, a play/pause, progress and duration row, and a row of like,
 * favorite, speed and episode actions. Playback state comes entirely from parameters, and every
 * tap or seek goes back to the caller through callbacks. The only local state is isDragging. The
 * progress bar's seek callback sets it and its finish callback clears it, and it controls whether
 * the centered time readout shows. Which right-side actions appear depends on source and
 * showEnterEpisode.
 */
package com.syverio.hot.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.businessui.video.VideoProgressBar
import com.syverio.common.util.formatMillisToHMS
import com.syverio.common.util.formatMillisToMMSS
import com.syverio.design.modifier.debounceClick
import com.syverio.designsys.text.AppText
import com.syverio.hot.R

/**
 * 横屏播放浮层：顶部返回与标题，底部拖动时间、播放进度与操作按钮。
 */
@Composable
fun VideoLandscapeOverlay(
    modifier: Modifier = Modifier,
    title: String,
    isPlaying: Boolean,
    currentPosition: Long,
    duration: Long,
    isLiked: Boolean,
    likedCount: String,
    isFavorited: Boolean,
    favoriteCount: String,
    showEnterEpisode: Boolean,
    source: VideoSource,
    onClickBack: () -> Unit,
    onClickLike: () -> Unit,
    onClickFavorite: () -> Unit,
    onClickSpeed: () -> Unit = {},
    onClickEpisode: () -> Unit,
    onSeek: (Long) -> Unit,
    onSeekFinished: () -> Unit,
    onPlayingChange: (Boolean) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // remember keeps the flag across recompositions. It is true from the first seek event until
    // the progress bar reports the seek finished.
    var isDragging by remember { mutableStateOf(false) }

    // The Box stacks the top row and the bottom column. The column is aligned to BottomCenter, so
    // the two never share a layout flow.
    Box(modifier = modifier) {
        // 顶部区域：返回 + 标题
        val topBtnContentDescription = "返回"
        // The -4dp offset cancels the 4dp inner padding of the back icon, so the drawn glyph lines
        // up with the overlay's top-left corner rather than its padded box.
        Row(
            modifier = Modifier.offset(x = (-4).dp, y = (-4).dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // size(24.dp) is applied before padding(4.dp), so the painter is drawn in the inner
            // 16dp.
            Icon(
                painter = painterResource(R.drawable.ic_video_back_landscape),
                contentDescription = topBtnContentDescription,
                modifier = Modifier
                    .size(24.dp)
                    .padding(4.dp)
                    .debounceClick(onClick = onClickBack),
                tint = Color.Unspecified,
            )
            Spacer(modifier = Modifier.width(4.dp))
            AppText(
                text = title,
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }

        // 底部区域：进度条 + 状态 + 按钮
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
        ) {
            // The readout follows currentPosition as passed in. It only moves during a drag if the
            // caller updates the position in response to onSeek.
            if (isDragging) {
                // The current time is drawn in full white, then "/" and the total duration at 65%
                // alpha, so the total reads as secondary.
                val seekTime = buildAnnotatedString {
                    withStyle(SpanStyle(color = Color.White)) {
                        append(currentPosition.formatMillisToMMSS())
                    }
                    withStyle(SpanStyle(color = Color.White.copy(alpha = 0.65f))) {
                        append("/" + duration.formatMillisToMMSS())
                    }
                }
                // Monospace keeps each digit the same width, so the centered text does not shift
                // sideways as the time changes during a drag.
                AppText(
                    text = seekTime,
                    modifier = Modifier
                        .offset(y = 8.dp)
                        .fillMaxWidth(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.Center,
                )
            }

            // 状态行：播放/暂停 + 进度条 + 时间
            Row(
                modifier = Modifier
                    .offset(y = 8.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This passes the current isPlaying value, not the toggled one, so the caller must
                // invert it itself. Keying remember on isPlaying rebuilds the lambda when the
                // state flips; without that key it would keep reporting the stale value.
                val playClick = remember(onPlayingChange, isPlaying) {
                    {
                        onPlayingChange(isPlaying)
                    }
                }
                // Shows the pause icon while playing and the play icon while paused, with a
                // matching content description.
                Icon(
                    painter = painterResource(
                        if (isPlaying) R.drawable.ic_video_pause else R.drawable.ic_video_play_landscape
                    ),
                    contentDescription = if (isPlaying) "暂停" else "播放",
                    modifier = Modifier
                        .size(18.dp)
                        .debounceClick(onClick = playClick),
                    tint = Color.Unspecified,
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The left label is the current position and the right label is the duration, both
                // formatted the same way. Monospace keeps their widths steady.
                AppText(
                    text = currentPosition.formatMillisToHMS(),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                )
                // The lambda writes the delegated state, so remember only needs onSeek as a key.
                // The flag is set before forwarding the value, so the readout appears on the next
                // recomposition.
                val seek = remember(onSeek) {
                    { value: Long ->
                        isDragging = true
                        onSeek(value)
                    }
                }
                // The flag is cleared first, so the readout disappears even if the caller's
                // onSeekFinished does nothing.
                val seekFinished = remember(onSeekFinished) {
                    {
                        isDragging = false
                        onSeekFinished()
                    }
                }
                // weight(1f) gives the bar all the width left between the two time labels, minus
                // 11dp on each side.
                VideoProgressBar(
                    position = currentPosition,
                    duration = duration,
                    onSeek = seek,
                    onSeekFinished = seekFinished,
                    modifier = Modifier
                        .padding(horizontal = 11.dp)
                        .weight(1f),
                )
                AppText(
                    text = (duration.formatMillisToHMS()),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                )
            }

            // 按钮行：点赞 + 收藏 + 倍数 + 剧集
            Row(
                modifier = Modifier
                    .offset(y = 8.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 点赞
                VideoLandscapeButton(
                    modifier = Modifier
                        .debounceClick(onClick = onClickLike),
                    icon = if (isLiked) com.syverio.businessui.R.drawable.ic_video_like_v2_checked else com.syverio.businessui.R.drawable.ic_video_like_v2,
                    text = likedCount
                )
                Spacer(modifier = Modifier.width(16.dp))
                // 收藏
                VideoLandscapeButton(
                    modifier = Modifier
                        .debounceClick(onClick = onClickFavorite),
                    icon = if (isFavorited) com.syverio.businessui.R.drawable.ic_video_favorite_v2_checked else com.syverio.businessui.R.drawable.ic_video_favorite_v2,
                    text = favoriteCount
                )
                // This weighted spacer pushes the speed and episode group to the end edge, while
                // like and favorite stay at the start.
                Spacer(modifier = Modifier.weight(1f))
                // 倍数 + 剧集
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // 倍数
                    if (source != VideoSource.HOT) {
                        // The speed label appears for every source except HOT.
                        AppText(
                            text = "倍数",
                            modifier = Modifier
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                                .debounceClick(onClick = onClickSpeed),
                            color = Color.White,
                            fontSize = 14.sp,
                        )
                    }
                    // 剧集按钮（仅剧集场景）
                    if (source == VideoSource.COLLECTION) {
                        // COLLECTION and HOT exclude each other, so at most one of the episode
                        // picker and the enter-episode link shows. Both call onClickEpisode.
                        AppText(
                            text = "选集",
                            modifier = Modifier
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                                .debounceClick(onClick = onClickEpisode),
                            color = Color.White,
                            fontSize = 14.sp,
                        )

                    }

                    // 热点入口按钮
                    if (source == VideoSource.HOT && showEnterEpisode) {
                        // For HOT, the link is also gated on showEnterEpisode. With it false, the
                        // right-side group is empty.
                        AppText(
                            text = "进入剧集",
                            modifier = Modifier
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                                .debounceClick(onClick = onClickEpisode),
                            color = Color.White,
                            fontSize = 14.sp,
                        )
                    }
                }
            }
        }
    }
}

/**
 * An icon with a count beside it. The caller's modifier carries the click handler. icon is a
 * drawable resource id. The icon has a null content description, so the count text is the only
 * readable label.
 */
@Composable
private fun VideoLandscapeButton(
    modifier: Modifier = Modifier,
    icon: Int,
    text: String,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified,
        )
        Spacer(modifier = Modifier.width(2.dp))
        // The count is drawn at 85% white alpha, a little dimmer than the title and the time
        // labels.
        AppText(
            text = text,
            color = Color.White.copy(alpha = 0.85f),
            fontSize = 12.sp,
        )
    }
}

/**
 * The preview uses source HOT with showEnterEpisode true, so only the like, favorite and
 * enter-episode actions render. The position is 40 of a 100 ms duration. onClickSpeed and
 * onPlayingChange fall back to their empty defaults.
 */
@Preview
@Composable
private fun VideoLandscapeOverlayPreview() {
    VideoLandscapeOverlay(
        title = "标题",
        isPlaying = true,
        currentPosition = 40,
        duration = 100,
        isLiked = true,
        likedCount = "123",
        isFavorited = false,
        favoriteCount = "123",
        showEnterEpisode = true,
        source = VideoSource.HOT,
        onClickBack = {},
        onClickLike = {},
        onClickFavorite = {},
        onClickEpisode = {},
        onSeek = {},
        onSeekFinished = {},
        onDismiss = {},
    )
}
