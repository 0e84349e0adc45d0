/*
 * Shows a book's cover image filling the given box, with the title and description laid over its
 * bottom edge on a blurred, tinted panel. One haze state is created and shared: the image
 * registers as its source, and the text column draws the effect from that same state. This is how
 * the panel blurs the actual cover pixels behind it.
 */
package com.syverio.home.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.syverio.designsys.text.AppText
import com.syverio.model.book.BookResp
import com.syverio.model.book.getImgUrl

import dev.chrisbanes.haze.HazeProgressive
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import dev.chrisbanes.haze.rememberHazeState

@Composable
fun BookFeedItem(
    modifier: Modifier = Modifier,
    book: BookResp
) {
    // Remembered so the source and the effect keep using the same state object across
    // recompositions.
    val state = rememberHazeState()

    Box(modifier) {
        // Crop scales the cover to fill the whole box, cutting off overflow rather than leaving
        // empty bands.
        AsyncImage(
            book.getImgUrl(),
            book.title,
            modifier = Modifier
                .fillMaxSize()
                .hazeSource(state),
            contentScale = ContentScale.Crop
        )

        // Text overlay blurs the cover behind it, fading in towards the bottom
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .hazeEffect(
                    state,
                    style = HazeStyle(
                        tint = HazeTint(Color.Black.copy(0.2f)),
                        blurRadius = 24.dp
                    )
                ) {
                    // Varies the blur strength over the panel's height instead of applying it
                    // evenly.
                    progressive = HazeProgressive.verticalGradient()
                }
                .padding(top = 26.dp, bottom = 17.dp)
        ) {
            // A null title is shown as an empty string.
            AppText(
                text = book.title ?: "",
                modifier = Modifier.padding(horizontal = 12.dp),
                fontSize = 14.sp,
                color = Color.White,
                fontWeight = FontWeight.Medium,
                lineHeight = 20.sp
            )

            // Small fixed gap separating the title from the description.
            Spacer(Modifier.height(4.dp))

            // Smaller text and 65% white alpha make the description secondary to the title; a null
            // description also becomes empty.
            AppText(
                text = book.description ?: "",
                modifier = Modifier.padding(horizontal = 12.dp),
                fontSize = 12.sp,
                color = Color.White.copy(0.65f),
                lineHeight = 17.sp
            )

        }
    }

}
