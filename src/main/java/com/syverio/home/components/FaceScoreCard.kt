/*
 * Renders two feed-card composables and their previews. FaceScoreCard stacks a square cropped
 * cover, a title and an author row inside VisibilityAwareBox. It hands onVisible to that box and
 * onClick to debounceClick on the caller's modifier, and keeps no state, so every value comes from
 * its parameters on each recomposition. FaceScoreVideoCard takes only a modifier and draws a
 * fixed-size cover with a badge and a play icon laid over its top edge.
 */
package com.syverio.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText
import com.syverio.home.R

/**
 * The nullable url, title, avatar and username are passed straight to AsyncImage and AppText with
 * no fallback chosen here, while date must be non-null.
 */
@Composable
fun FaceScoreCard(
    modifier: Modifier = Modifier,
    url: String?,
    title: String?,
    avatar: String?,
    username: String?,
    date: String,
    onVisible: () -> Unit,
    onClick: () -> Unit,
) {
    // The caller's modifier goes on the inner Column, not on this wrapper, so the sizing or
    // padding passed in shapes the content while the visibility callback stays with
    // VisibilityAwareBox.
    VisibilityAwareBox(onVisible = onVisible) {
        Column(
            modifier = modifier.debounceClick {
                onClick()
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // fillMaxWidth followed by aspectRatio(1f) makes the cover a square as wide as the
            // column: 160 dp wide gives 160 dp tall. Crop fills that square and trims the
            // overflow, and clip then rounds the corners.
            AsyncImage(
                model = url,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.height(16.dp))
            AppText(
                text = title,
                color = colorThemeWhiteText,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = -0.3.sp
            )
            Spacer(Modifier.height(13.dp))
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The avatar is fixed at 16 dp and clipped to a circle, so any source image ends
                // up as a 16 dp disc.
                AsyncImage(
                    model = avatar,
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.width(4.dp))
                AppText(
                    text = username,
                    color = colorThemeWhiteText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = -0.3.sp
                )
                // A weighted child makes the Row stretch to the full width the column allows, and
                // this spacer takes the leftover space, which pushes the date to the right edge.
                Spacer(Modifier.weight(1f))
                AppText(
                    text = date,
                    color = colorThemeWhiteText2,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    letterSpacing = -0.3.sp
                )
            }
        }
    }
}

/**
 * Preview that fills every parameter with sample values and no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
private fun FaceScoreCardPreview() {
    FaceScoreCard(
        url = "http://e.hiphotos.baidu.com/image/pic/item/4e4a20a4462309f7e41f5cfe760e0cf3d6cad6ee.jpg",
        title = "西湖特辑 · 19P",
        avatar = "http://e.hiphotos.baidu.com/image/pic/item/4e4a20a4462309f7e41f5cfe760e0cf3d6cad6ee.jpg",
        username = "Yummy",
        date = "2023-05-05",
        onVisible = {},
        onClick = {}
    )
}

/**
 * Only the modifier is configurable; the image source, badge text and icons are fixed in the body,
 * and no click or visibility callback is attached.
 */
@Composable
fun FaceScoreVideoCard(
    modifier: Modifier = Modifier,
) {
    // The 192 by 256 dp size is applied after the caller's modifier. The Box is clipped as well as
    // the image, so overlays also stay inside the rounded corners.
    Box(
        modifier = modifier
            .size(width = 192.dp, height = 256.dp)
            .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            model = "http://e.hiphotos.baidu.com/image/pic/item/4e4a20a4462309f7e41f5cfe760e0cf3d6cad6ee.jpg",
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop
        )
        // Declared after the image, this Row is drawn on top of it at the top-left, inset 8 dp by
        // its padding.
        Row(
            modifier = Modifier.padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // background comes before padding in the chain, so the gradient pill also covers the 4
            // dp horizontal padding.
            Row(
                modifier = Modifier
                    .height(20.dp)
                    .background(
                        brush = Brush.horizontalGradient(listOf(Color(0xFFFF6701), Color(0xFFFD4611))),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_fire),
                    contentDescription = "",
                    modifier = Modifier.size(12.dp),
                    tint = Color.White
                )
                Spacer(Modifier.width(2.dp))
                AppText(
                    text = "热门",
                    color = Color.White,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.W500,
                    letterSpacing = -0.3.sp
                )
            }
            // The weighted Spacer makes the Row take the whole 192 dp width, so the play icon
            // lands 8 dp from the top-right corner.
            Spacer(Modifier.weight(1f))
            // The order size, background, padding gives a 16 dp half-transparent rounded square
            // with the glyph drawn in the 10 dp left after 3 dp of padding on each side.
            Icon(
                imageVector = Icons.Filled.PlayArrow,
                contentDescription = "视频",
                modifier = Modifier
                    .size(16.dp)
                    .background(
                        color = Color.Black.copy(alpha = 0.5f),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(3.dp),
                tint = Color.White
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun FaceScoreVideoCardPreview() {
    FaceScoreVideoCard()
}
