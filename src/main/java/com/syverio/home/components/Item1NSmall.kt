/*
 * Draws a titled, horizontally scrolling strip of short-story cards with Jetpack Compose.
 * Item1NSmall lays out the heading and a LazyRow. It wraps each card in VisibilityAwareBox so that
 * onVisible is reported per item, and it forwards card clicks together with the item's list
 * position. SmallItem draws one fixed-width card: a cropped cover image, a video badge when the
 * item is a video post, and the item's title.
 */
package com.syverio.home.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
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

@Composable
fun Item1NSmall(
    modifier: Modifier = Modifier,
    title: String?,
    items: List<CommonShortStoryData>,
    onVisible: (CommonShortStoryData) -> Unit,
    onItemClick: (CommonShortStoryData, Int) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(16.dp))
        // A null title is shown as empty text, but the heading and its spacers still take up their
        // vertical space.
        AppText(
            text = title ?: "",
            modifier = Modifier.padding(start = 12.dp),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            color = colorThemeWhiteText
        )
        Spacer(modifier = Modifier.height(12.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Items are addressed by position only. The index passed on to onItemClick is the
            // item's position in items, so tapping the third card reports 2.
            items(items.size) { index ->
                val book = items[index]
                // onVisible receives the item itself rather than its index.
                VisibilityAwareBox(
                    onVisible = {
                        onVisible(book)
                    }
                ) {
                    // SmallItem calls onClick with its data, but this lambda ignores that argument
                    // and uses the captured book and index instead.
                    SmallItem(
                        data = book,
                        onClick = { onItemClick(book, index) }
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}

@Composable
private fun SmallItem(
    data: CommonShortStoryData,
    onClick: (CommonShortStoryData) -> Unit,
    modifier: Modifier = Modifier,
    isNormal: Boolean = true,
    imgSize: String? = "50"
) {
    // The 78dp width fixes each card's width; the cover below fills that width at a height of
    // 104dp.
    Column(
        modifier = modifier
            .width(78.dp)
            .debounceClick {
                onClick(data)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            AsyncImage(
                model = if (isNormal) data.img + "?x-oss-process=image/resize,p_$imgSize" else data.img,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(104.dp)
                    .clip(RoundedCornerShape(8.dp)),
                placeholder = painterResource(R.drawable.ic_book_default),
                error = painterResource(R.drawable.ic_book_default),
                contentScale = ContentScale.Crop
            )
            // The badge is declared after the image inside the Box, so it draws on top of the
            // cover in the top-end corner.
            if (data.isVideoPost) {
                Image(
                    painter = painterResource(R.drawable.ic_video),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(8.dp)
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The card title uses fixed black instead of the theme colour used for the strip's
        // heading.
        AppText(
            text = data.title,
            fontSize = 12.sp,
            color = Color.Black
        )
    }
}
