/*
 * Renders a subtitle above a grid of video collection cards laid out three to a row, with 12dp
 * gaps between rows and columns. Item2x3Video splits the list into rows and builds each card with
 * Item, passing down callbacks bound to that card's data. Each card sits inside a
 * VisibilityAwareBox that calls back with the item's id, and a tap on the card passes the whole
 * item up to the caller. No state is kept between recompositions.
 */
package com.syverio.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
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

import com.syverio.design.box.VisibilityAwareBox
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText
import com.syverio.home.R
import com.syverio.model.video.VideoCollectionResp

/**
 * Callers get the item id from onVisible and the full item from onClick. With an empty list only
 * the subtitle and its 16dp spacer are drawn.
 */
@Composable
fun Item2x3Video(
    modifier: Modifier = Modifier,
    subTitle: String,
    items: List<VideoCollectionResp>,
    onVisible: (String) -> Unit,
    onClick: (VideoCollectionResp) -> Unit,
) {
    Column(modifier = modifier) {
        AppText(
            text = subTitle,
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = (-0.3).sp
        )
        Spacer(modifier = Modifier.height(16.dp))

        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Rows come from chunked(3), so seven items give rows of 3, 3 and 1, and only the last
            // row can be short.
            items.chunked(3).forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Each card and each filler spacer has weight 1f, so every row is split into
                    // three equal columns after the two 12dp gaps.
                    rowItems.forEach { item ->
                        Item(
                            modifier = Modifier.weight(1f),
                            item = item,
                            onVisible = {
                                onVisible(item.id)
                            }
                        ) {
                            onClick(item)
                        }
                    }
                    // Fill empty spaces if the row is not full (to keep 3-column layout structure)
                    if (rowItems.size < 3) {
                        // With seven items, the last row adds two weighted spacers, so its single
                        // card stays one third wide instead of stretching across the row.
                        repeat(3 - rowItems.size) {
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

/**
 * onVisible takes no arguments here because the caller has already bound the item id into the
 * lambda.
 */
@Composable
private fun Item(
    modifier: Modifier = Modifier,
    item: VideoCollectionResp,
    onVisible: () -> Unit,
    onClick: (VideoCollectionResp) -> Unit,
) {
    // The caller's modifier, which carries the row weight, is applied to this outer box, so it
    // sets the width of the whole card.
    VisibilityAwareBox(
        modifier = modifier,
        margin = 0f,
        onVisible = {
            onVisible()
        }
    ) {
        Column(
            modifier = Modifier.debounceClick {
                onClick(item)
            }
        ) {
            Box(modifier = Modifier
                .height(145.dp)
                .fillMaxWidth()
            ) {
                // The cover is cropped to fill the fixed 145dp height at the card's width, and its
                // corners are clipped to 8dp.
                AsyncImage(
                    model = item.coverUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp)),
                    contentScale = ContentScale.Crop,
                )
                // 角标
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 8.dp, end = 8.dp)
                        .size(16.dp)
                        .background(
                            Color.Black.copy(alpha = 0.5f),
                            RoundedCornerShape(4.dp),
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon is drawn over the cover in a 16dp half-transparent black box, inset
                    // 8dp from the top-right corner.
                    Icon(
                        painter = painterResource(R.drawable.ic_video),
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            AppText(
                text = item.title,
                color = colorThemeWhiteText,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = (-0.3).sp
            )
            Spacer(modifier = Modifier.height(4.dp))
            // Builds the first tag's name, then " · ", then the episode count and "集". A tag
            // "Drama" with itemNumber 12 gives "Drama · 12 集". If auto, its tag list or its first
            // element is missing, the line starts with " · ".
            AppText(
                text = (item.auto?.tagClassifications?.firstOrNull()?.name
                    ?: "") + " · " + item.itemNumber + " 集",
                color = colorThemeWhiteText2,
                fontSize = 10.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = (-0.3).sp
            )
        }
    }
}
