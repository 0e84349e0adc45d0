/*
 * Two composable cards draw a VideoCollectionDetailResp from its cover URL, title, first tag
 * classification and item number. Each card creates its own Haze state. The cover image registers
 * as the blur source, and a layer above it reads that state to draw a tinted blur. The compact
 * card blurs only a bottom strip behind its text. The wide card blurs the whole cover into a
 * backdrop and places a sharp thumbnail, larger text and a play pill over it.
 */
package com.syverio.home.components

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.syverio.businessui.R
import com.syverio.designsys.text.AppText
import com.syverio.model.video.VideoCollectionDetailResp
import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState

/**
 * The caller's modifier sets the card size, because the cover fills the Box and the text strip is
 * aligned to its bottom edge.
 */
@Composable
fun VideoFeedItem(
    modifier: Modifier = Modifier,
    video: VideoCollectionDetailResp
) {
    // The bottom strip can blur only what was registered through hazeSource with this same state,
    // so the cover and the strip must share it.
    val hazeState = rememberHazeState()
    // A 20% black tint over a 12dp blur darkens the area under the white title and subtitle.
    val hazeStyle = HazeStyle(
        tint = HazeTint(Color.Black.copy(alpha = .2f)),
        blurRadius = 12.dp
    )
    Box(modifier = modifier) {
        //        视频海报封面
        AsyncImage(
            model = video.coverUrl,
            contentDescription = video.title,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .hazeSource(state = hazeState),
            contentScale = ContentScale.Crop
        )
        //        底部视频标题文案
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(bottomEnd = 8.dp, bottomStart = 8.dp))
                .align(Alignment.BottomStart)
                .hazeEffect(state = hazeState, hazeStyle) {
                    // The blur strength changes along the strip's height instead of staying
                    // uniform. The 23dp top padding below adds height above the title for that
                    // change to happen in.
                    this.progressive = HazeProgressive.verticalGradient()
                }
                .padding(start = 8.dp, end = 8.dp, bottom = 6.dp, top = 23.dp)
        ) {
            AppText(
                text = video.title,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp
            )
            Spacer(modifier = Modifier.height(3.dp))
            // 标签 + 集数
            buildString {
                // Only the first tag classification is used. A null auto, a null or empty list, or
                // a null or blank name skips the prefix. For example, tag "Drama" with itemNumber
                // 12 gives "Drama.12集", and no usable tag gives "12集".
                video.auto?.tagClassifications?.firstOrNull()?.name?.let { tagName ->
                    if (tagName.isNotBlank()) append("$tagName.")
                }
                append("${video.itemNumber}集")
            }.also {
                AppText(
                    text = it,
                    color = Color.White.copy(alpha = .65f),
                    fontSize = 12.sp,
                    lineHeight = 17.sp
                )
            }
        }
    }
}

/**
 * In this wide card, a heavily blurred copy of the cover fills the whole background, and a sharp
 * thumbnail and text sit on top of it.
 */
@Composable
fun VideoFeedItemFull(
    modifier: Modifier = Modifier,
    video: VideoCollectionDetailResp
) {
    val hazeState = rememberHazeState()
    Box(modifier = modifier) {
        // This full-size cover exists only as the blur source. Its content description is null
        // because the sharp thumbnail below carries the title.
        AsyncImage(
            model = video.coverUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .hazeSource(hazeState)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        // This layer covers the whole card with the cover blurred at a 122dp radius under a 20%
        // black tint. There is no progressive gradient, so the blur is the same everywhere.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp))
                .hazeEffect(
                    state = hazeState,
                    style = HazeStyle(
                        tint = HazeTint(Color.Black.copy(alpha = .2f)),
                        blurRadius = 122.dp,
                    )
                )
        )
        Row(
            modifier = Modifier.clip(RoundedCornerShape(8.dp))
        ) {
            // The sharp copy of the cover is fixed at 105dp wide, stretched to the row's height
            // and drawn over the blurred backdrop.
            AsyncImage(
                model = video.coverUrl,
                contentDescription = video.title,
                modifier = Modifier
                    .width(105.dp)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 8.dp, end = 8.dp, bottom = 6.dp, top = 18.dp)
                    .clip(RoundedCornerShape(topEnd = 8.dp, bottomEnd = 8.dp))
            ) {
                AppText(
                    text = video.title,
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    lineHeight = 25.sp
                )
                Spacer(modifier = Modifier.height(8.dp))
                // 标签 + 集数
                buildString {
                    // This follows the same rule as the compact card: a non-blank first tag name
                    // plus a dot, then itemNumber followed by 集.
                    video.auto?.tagClassifications?.firstOrNull()?.name?.let { tagName ->
                        if (tagName.isNotBlank()) append("$tagName.")
                    }
                    append("${video.itemNumber}集")
                }.also {
                    AppText(
                        text = it,
                        color = Color.White.copy(alpha = .65f),
                        fontSize = 12.sp,
                        lineHeight = 17.sp
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                // CircleShape on a 90x24dp box gives the outline fully rounded ends, and the icon,
                // 5dp gap and label are centred both ways.
                Row(
                    modifier = Modifier
                        .border(
                            width = 1.dp,
                            color = Color.White.copy(alpha = .65f),
                            shape = CircleShape
                        )
                        .size(width = 90.dp, height = 24.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AsyncImage(
                        model = R.drawable.ic_video_play_show,
                        contentDescription = null,
                        modifier = Modifier.size(11.dp)
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    AppText(
                        text = "立即播放",
                        color = Color.White,
                        fontSize = 12.sp,
                        lineHeight = 17.sp
                    )
                }

            }
        }
    }
}
