/*
 * Shows a titled, horizontally scrolling row of large story cards. Each card is wrapped so that
 * `onVisible` receives its data, and a click passes both the data and its list position to
 * `onItemClick`. `BigItem` draws one card: a cropped cover image, an optional video badge, and the
 * title over a dark gradient.
 */
package com.syverio.home.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.syverio.businessui.R
import com.syverio.design.box.VisibilityAwareBox
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.common.CommonShortStoryData

/**
 * A null `title` is drawn as empty text, but the spacers above and below it still take up space.
 * The index passed to `onItemClick` is the item's position in `items`.
 */
@Composable
fun Item1NBig(
    modifier: Modifier = Modifier,
    title: String?,
    items: List<CommonShortStoryData>,
    onVisible: (CommonShortStoryData) -> Unit,
    onItemClick: (CommonShortStoryData, Int) -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(17.dp))
        AppText(modifier = Modifier.padding(start = 12.dp), text = title ?: "",
            color = colorThemeWhiteText, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Spacer(modifier = Modifier.height(12.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Items are read by position, so each lambda captures its own element and index. For
            // example, tapping the third card calls `onItemClick(items[2], 2)`.
            items(items.size) { index ->
                val item = items[index]
                // When `onVisible` fires is left to `VisibilityAwareBox`; this code only forwards
                // the card's data.
                VisibilityAwareBox(
                    onVisible = {
                        onVisible(item)
                    }
                ) {
                    BigItem(data = item, onClick = {
                        onItemClick(item, index)
                    })
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * No caller here overrides `isCompress` or `quality`, so every card requests the resized image at
 * `"50"`.
 */
@Composable
private fun BigItem(
    modifier: Modifier = Modifier,
    data: CommonShortStoryData,
    onClick: (CommonShortStoryData) -> Unit,
    isCompress: Boolean = true,
    quality: String = "50"
) {
    // The fixed size of 192 by 256 dp keeps all cards uniform whatever the image's aspect ratio.
    // The `Crop` scale on the image fills that box.
    Box(
        modifier = modifier
            .width(192.dp)
            .height(256.dp)
            .debounceClick(onClick = {
                onClick(data)
            })
            .clip(RoundedCornerShape(8.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        AsyncImage(
            // OSS image resize by percentage when compression is on
            model = if (isCompress) "${data.img}?x-oss-process=image/resize,p_${quality}"
            else data.img,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            placeholder = painterResource(id = R.drawable.ic_book_default),
            error = painterResource(id = R.drawable.ic_book_default),
            contentScale = ContentScale.Crop
        )
        // The badge is drawn after the image, so it sits on top of it in the top-end corner.
        if (data.isVideoPost) {
            Image(
                painter = painterResource(id = R.drawable.ic_video),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
            )
        }
        //底部title
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(104.dp)
                .align(Alignment.BottomCenter)
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black)))
                .padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The title sits at the bottom of the 104 dp gradient box, where the gradient ends in
            // black behind the white text.
            AppText(
                text = data.title,
                color = Color.White,
                fontSize = 16.sp,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }
    }
}
