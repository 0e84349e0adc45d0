/*
 * Draws one ranked entry as a horizontal row: a cover image with its rank number pinned to the
 * top-right corner, then a column with the title, the description and a label chip, then trailing
 * space. All content arrives through parameters, and the composable keeps no state of its own.
 * Taps go out only through onClick, which is passed to debounceClick. A second composable calls
 * the card with fixed sample values.
 */
package com.syverio.businessui.book

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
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
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteButtonBG
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText

@Composable
fun RankingCard(
    rank: Int,
    img: String,
    title: String,
    description: String,
    label: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The caller's modifier comes first in the chain, so fillMaxHeight and debounceClick are added
    // after it, and a tap anywhere in the row goes to onClick.
    Row(
        modifier = modifier
            .fillMaxHeight()
            .debounceClick(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(){
            // Coil loads img asynchronously and shows the same default drawable while loading and
            // on error. Crop fills the fixed 80 by 100 dp slot and cuts off any overflow, and clip
            // then rounds its corners.
            AsyncImage(
                model = img,
                contentDescription = null,
                modifier = Modifier
                    .size(80.dp, 100.dp)
                    .clip(RoundedCornerShape(8.dp)),
                placeholder = painterResource(R.drawable.ic_book_default),
                error = painterResource(R.drawable.ic_book_default),
                contentScale = ContentScale.Crop
            )
            // The badge sits in the image Box's top-right corner. Its 8.dp topEnd radius matches
            // the image clip, so the badge's outer corner follows the rounded edge of the image.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .background(
                        color = colorThemeWhiteButtonBG,
                        shape = RoundedCornerShape(topEnd = 8.dp, bottomStart = 8.dp)
                    )
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            ) {
                // rank is shown as its plain digits, so 1 is drawn as "1". No range is enforced.
                AppText(
                    text = rank.toString(),
                    color = colorThemeWhiteText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        Spacer(modifier = Modifier.width(13.dp))
        // weight(1f) gives the text column all the width left after the 80 dp image and the 13 dp
        // and 12 dp spacers. The title has no maxLines, so it can wrap.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = title,
                color = colorThemeWhiteText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The description is capped at two lines.
            AppText(
                text = description,
                color = colorThemeWhiteText2,
                fontSize = 12.sp,
                maxLines = 2,
            )
            // The chip has no size modifier, so its background only covers the label text plus its
            // padding.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier.background(
                    color = Color(0xFFFAFAFA),
                    shape = RoundedCornerShape(8.dp)
                ).padding(horizontal = 10.dp, vertical = 3.dp)
            ) {
                AppText(
                    text = label,
                    color = colorThemeWhiteText,
                    fontSize = 12.sp
                )
            }
        }
        // This spacer keeps 12 dp between the text column and the row's end edge.
        Spacer(modifier = Modifier.width(12.dp))
    }
}

@Composable
fun RankingCardPreview(){
    // All values here are fixed samples.
    RankingCard(
        rank = 1,
        img = "",
        title = "标题",
        description = "简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介简介",
        label = "标签",
    )
}
