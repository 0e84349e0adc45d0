/*
 * Draws a collection card in which a cropped cover image fills the given box and a blurred,
 * darkened strip along its bottom edge sits behind the title and the owner's avatar and name. One
 * haze state links the two layers: the cover registers as the blur source and the bottom strip
 * reads it as its effect, so both must use the same state. Children of the outer Box stack in
 * order, so the text Column, placed last, draws above the strip.
 */
package com.syverio.home.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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

import com.syverio.designsys.text.AppText
import com.syverio.model.video.VideoCollectionDetailResp

import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState

@Composable
fun Item1x1Image(
    modifier: Modifier = Modifier,
    image: VideoCollectionDetailResp,
) {
    // Remembered so the same state survives recomposition and stays shared by the cover (source)
    // and the strip (effect).
    val hazeState = rememberHazeState()
    // The 0.4 alpha black tint darkens the blurred area so the white text on top stays readable.
    val hazeStyle = HazeStyle(
        tint = HazeTint(Color.Black.copy(alpha = 0.4f)),
    )
    Box(
        modifier = modifier
    ) {
        // The 16dp rounded clip matches the 16dp bottom corners of the strip, so the blur follows
        // the cover's outline.
        AsyncImage(
            model = image.coverUrl,
            contentDescription = image.title,
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .hazeSource(hazeState),
            contentScale = ContentScale.Crop,
        )
        // Blurred, darkened strip behind the text at the bottom of the cover
        Box(
            Modifier
                .fillMaxWidth()
                .height(115.dp)
                .clip(
                    shape = RoundedCornerShape(
                        bottomEnd = 16.dp,
                        bottomStart = 16.dp
                    ),
                )
                .align(Alignment.BottomStart)
                .hazeEffect(state = hazeState, style = hazeStyle) {
                    // A progressive vertical gradient makes the blur strength vary along the 115dp
                    // height instead of staying even.
                    progressive = HazeProgressive.verticalGradient()
                }
        )
        // The Column's height comes from its content, not from the strip, and it is pinned to the
        // same bottom-start corner.
        Column(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
        ) {
            // A null title becomes an empty string.
            AppText(
                text = image.title ?: "",
                modifier = Modifier.padding(
                    horizontal = 10.dp
                ),
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 34.sp,
            )
            Row(
                modifier = Modifier.padding(
                    top = 10.dp,
                    start = 10.dp,
                    end = 10.dp,
                    bottom = 16.dp
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // contentDescription is null because the avatar is decorative, since the name
                // follows next to it.
                AsyncImage(
                    model = image.userInfo?.userImage,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.width(8.dp))
                // The name comes from the response's own userName, not from userInfo, and its 0.45
                // alpha dims it below the title.
                AppText(
                    text = image.userName ?: "",
                    color = Color.White.copy(alpha = 0.45f),
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            }
        }
    }
}
