/*
 * Shows an episode picker that slides in from the right over the whole window while visible is
 * true. A transparent full-window box behind a 236dp panel and the header's close icon both call
 * onDismiss. The panel lists one square tile per dataList entry in a four-column grid. Tiles are
 * labelled with their 1-based position, but currentEpisode is matched against the 0-based list
 * index to highlight and mark the current tile. Tapping a tile reports its index through
 * onClickEpisode and then calls onDismiss.
 */
package com.syverio.hot.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color16
import com.syverio.design.theme.color28
import com.syverio.design.theme.colorFFD727
import com.syverio.designsys.text.AppText
import com.syverio.hot.R
import com.syverio.model.post.PostResp

@Composable
fun LandscapeEpisodeDialog(
    modifier: Modifier = Modifier,
    visible: Boolean,
    currentEpisode: Int,
    episodeCount: Int,
    dataList: List<PostResp>,
    onClickEpisode: (Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // Slide in from and out to the right edge of the window
    val containerWidth = LocalWindowInfo.current.containerSize.width
    // Content stays composed while visible is true and while the exit slide is still running, so
    // the panel keeps showing until it has moved fully off the right edge.
    AnimatedVisibility(
        modifier = modifier,
        visible = visible,
        enter = slideInHorizontally(initialOffsetX = { containerWidth }),
        exit = slideOutHorizontally(targetOffsetX = { containerWidth })
    ) {
        // Fills the window with no background of its own and calls onDismiss when tapped, so the
        // area left of the panel acts as a dismiss region.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .debounceClick(onClick = onDismiss)
        ) {
            // Fixed-width panel pinned to the right edge at full height. After 16dp padding on
            // each side, its content is 236 - 32 = 204dp wide.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .width(236.dp)
                    .fillMaxHeight()
                    .background(color16)
                    .padding(start = 16.dp, top = 41.dp, end = 16.dp)
            ) {
                // Header row with the close icon at the start edge and the title centred across
                // the full width, independent of the icon's size.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Icon(
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .debounceClick(onClick = onDismiss),
                        painter = painterResource(id = R.drawable.ic_video_close),
                        contentDescription = "关闭选集弹窗",
                        tint = Color.Unspecified
                    )
                    AppText(
                        modifier = Modifier.align(Alignment.Center),
                        text = "选集",
                        color = Color.White,
                        fontWeight = FontWeight.Medium,
                    )
                }
                // With 204dp of width, four fixed columns and three 12dp gaps, each column is (204
                // - 36) / 4 = 42dp, and aspectRatio(1f) below makes every tile 42 by 42dp.
                LazyVerticalGrid(
                    modifier = Modifier.padding(top = 16.dp, bottom = 24.dp),
                    columns = GridCells.Fixed(4),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // One tile per dataList item. index is both the value compared with
                    // currentEpisode and the value passed to onClickEpisode, so both are 0-based.
                    itemsIndexed(dataList) { index, data ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(1f)
                                .background(
                                    color = if (currentEpisode == index) {
                                        // The current tile gets a 25% alpha tint of the yellow
                                        // used for its label, instead of the plain tile colour.
                                        colorFFD727.copy(alpha = 0.25f)
                                    } else {
                                        color28
                                    }, shape = RoundedCornerShape(8.dp)
                                )
                                .debounceClick {
                                    // The choice is reported before onDismiss is called, so the
                                    // caller learns the new index first.
                                    onClickEpisode(index)
                                    onDismiss()
                                }, contentAlignment = Alignment.TopStart
                        ) {
                            // Only the current tile gets the 10dp marker, inset 4dp from its
                            // top-end corner.
                            if (currentEpisode == index) {
                                Icon(
                                    modifier = Modifier
                                        .padding(top = 4.dp, end = 4.dp)
                                        .size(10.dp)
                                        .align(Alignment.TopEnd),
                                    painter = painterResource(id = R.drawable.ic_video_current),
                                    contentDescription = "当前播放集",
                                    tint = Color.Unspecified
                                )
                            }
                            // Label is the 1-based position, so index 0 shows "1" and index 11
                            // shows "12".
                            AppText(
                                modifier = Modifier.align(Alignment.Center),
                                text = (index + 1).toString(),
                                color = when {
                                    // The current check comes first, so a current episode whose
                                    // isPlayed is true still shows yellow rather than dimmed.
                                    currentEpisode == index -> {
                                        colorFFD727
                                    }

                                    // Episodes already played, other than the current one, are
                                    // dimmed to 45% white so unplayed ones stand out.
                                    data.isPlayed -> {
                                        Color.White.copy(alpha = 0.45f)
                                    }

                                    else -> {
                                        Color.White
                                    }
                                },
                                fontSize = 12.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}
