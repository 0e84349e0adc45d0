/*
 * Draws a waterfall-grid card: a cover image loaded asynchronously, with a blurred strip along the
 * bottom that shows the title, the author's avatar and the nickname. The outer Box records its
 * laid-out pixel width. When the cover loads, its aspect ratio is scaled to that width and
 * reported through onImageHeightChange. A caller that passes that value back as height fixes the
 * image's height; until then the image wraps its content. The cover is the haze source that the
 * bottom strip blurs.
 */
package com.syverio.home.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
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
fun ItemWaterfallImage(
    modifier: Modifier = Modifier,
    image: VideoCollectionDetailResp,
    height:Int=0,
    onImageHeightChange: (Int) -> Unit,
) {
    val hazeState = rememberHazeState()
    // Needed to turn the pixel height into dp for the height modifier.
    val density = LocalDensity.current
    // Stays 0 until the first layout, so a cover that loads before then yields a height of 0 and
    // no callback is made.
    var width by remember { mutableIntStateOf(0) }
    // Shared by the Box's bottom-corner clip, the image's corner rounding and the overlay's
    // horizontal padding.
    val radius = 8.dp
    Box(
        modifier=modifier
            .clip(RoundedCornerShape(0.dp, 0.dp, radius, radius))
            .onGloballyPositioned {
                // Zero-width passes are ignored so they don't overwrite a width already measured.
                if(it.size.width>0){
                    width=it.size.width
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Gets a fixed height only when height is positive. Height is computed as intrinsic height
        // ÷ intrinsic width × measured width. For example, a 1080×1920 cover in a 540 px slot
        // gives 1920 / 1080 × 540 = 960 px. Results whose Int value is not above zero are not
        // reported.
        AsyncImage(
            modifier = (if(height>0) Modifier.fillMaxWidth().height(with(density) { height.toDp() }) else Modifier.fillMaxWidth().wrapContentHeight())
                .clip(RoundedCornerShape(radius))
                .hazeSource(state = hazeState),
            model = image.coverUrl,
            contentDescription = image.title,
            onSuccess = {success->
                    // scale the image's aspect ratio to the measured width
                    val intrinsicHeight = success.painter.intrinsicSize.height / success.painter.intrinsicSize.width * width
                    if(intrinsicHeight.toInt()>0) onImageHeightChange(intrinsicHeight.toInt())
            },
            contentScale = ContentScale.FillWidth
        )

        // Builds the overlay modifier first and hands it to the Column through let. The Column
        // follows the image in the Box, so it draws on top of it at the bottom.
        Modifier
            .hazeEffect(hazeState, HazeStyle(
                tint = HazeTint(Color.White.copy(alpha = 0.25f)),
                blurRadius = 64.dp
            )){
                // Makes the blur change along the vertical axis instead of staying uniform.
                progressive = HazeProgressive.verticalGradient()
            }
            .padding(horizontal = radius, vertical = 12.dp)
            .fillMaxWidth()
            .align(Alignment.BottomStart)
            .let {
                Column(
                    modifier = it,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // A null title shows as empty text.
                    AppText(
                        text = image.title?:"",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        AsyncImage(
                            model = image.userInfo?.userImage,
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )

                        // A null user or nickname shows as empty text, shown at 80% white opacity.
                        AppText(
                            text = image.userInfo?.nickName?:"",
                            modifier = Modifier.padding(start = 4.dp),
                            color = Color.White.copy(alpha = 0.8f),
                            fontSize = 12.sp,
                        )
                    }
                }
            }
    }
}
