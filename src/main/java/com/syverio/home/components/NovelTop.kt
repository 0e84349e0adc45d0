/*
 * Draws a horizontally scrolling row of fixed-size book cards, each showing a cover, title,
 * two-line description and an author, status and word-count line. NovelTop passes each BookResp to
 * NovelTopItem and wraps the caller's onClick so that a tap reports the book that was tapped.
 * NovelTopItem only reads from the book and keeps no state.
 */
package com.syverio.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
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

import com.syverio.common.util.StringUtils
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.color5A
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText
import com.syverio.model.book.BookResp
import com.syverio.model.book.getAuthorName
import com.syverio.model.book.getBookStatus

@Composable
fun NovelTop(
    modifier: Modifier = Modifier,
    novels: List<BookResp>,
    onClick: (BookResp) -> Unit,
) {
    // Cards are laid out lazily with 12dp between them, and the row's size and placement come from
    // the caller's modifier.
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The item's callback takes no arguments, so this lambda captures the current novel to
        // pass it back to the outer onClick.
        items(novels) { novel ->
            NovelTopItem(
                novel = novel,
                onClick = { onClick(novel) }
            )

        }
    }
}

@Composable
fun NovelTopItem(
    novel: BookResp,
    onClick: () -> Unit,
) {

    // This one value sets both the cover's corner radius and the text column's start padding, so
    // changing it changes both.
    val gap = 8f

    // The card is fixed at 312 by 133dp whatever the text length, and taps go through
    // debounceClick rather than a plain clickable.
    Box(
        modifier = Modifier
            .size(width = 312.dp, height = 133.dp)
            .background(
                color = Color.White,
                RoundedCornerShape(12.dp)
            )
            .debounceClick(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The model is the first image's imgUrl, and it is null when auto or imgs is null or
            // imgs is empty.
            AsyncImage(
                modifier = Modifier
                    .width(100.dp)
                    .clip(RoundedCornerShape(gap.dp)),
                model = novel.auto?.imgs?.firstOrNull()?.imgUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
            )

            Column(
                modifier = Modifier
                    .padding(
                        start = gap.dp,
                        end = 20.dp,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                AppText(
                    text = novel.title,
                    lineHeight = 22.sp,
                    fontSize = 16.sp,
                    color = color10,
                    fontWeight = FontWeight.SemiBold,
                )

                Spacer(modifier = Modifier.height(6.dp))

                // With minLines and maxLines both at 2, the description always takes two lines, so
                // a short one still leaves the footer at the same height.
                AppText(
                    text = novel.description,
                    lineHeight = 18.sp,
                    fontSize = 13.sp,
                    color = color5A,
                    maxLines = 2,
                    minLines = 2,
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The three values are joined with " . ", and totalWords is formatted by
                // StringUtils.formatWordCount before it is shown.
                AppText(
                    text = "${novel.getAuthorName()} . ${novel.getBookStatus()} . ${StringUtils.formatWordCount(novel.totalWords)}",
                    lineHeight = 17.sp,
                    fontSize = 12.sp,
                    color = colorThemeWhiteText2,
                )
            }
        }
    }
}
