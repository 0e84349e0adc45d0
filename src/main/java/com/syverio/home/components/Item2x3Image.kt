/*
 * Shows a titled grid of video collection covers, three to a row. Item2x3Image splits the list
 * into rows, gives each cover an equal share of the width and pads a short last row. Item draws
 * one cropped cover and passes the clicked collection back to the caller.
 */
package com.syverio.home.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.video.VideoCollectionResp

/**
 * With an empty list, only the title and spacer appear, because chunked(3) produces no rows.
 */
@Composable
fun Item2x3Image(
    modifier: Modifier = Modifier,
    subTitle: String,
    items: List<VideoCollectionResp>,
    onClick: (VideoCollectionResp) -> Unit,
) {
    Column(modifier) {
        AppText(
            text = subTitle,
            color = colorThemeWhiteText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = (-0.3).sp,
        )

        Spacer(Modifier.height(16.dp))

        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // 一次版面一行三張
            items.chunked(3).forEach { rowItems ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Every cell and padding spacer has weight 1f, so each row splits its width
                    // into three equal columns; for example, 7 items give rows of 3, 3 and 1.
                    rowItems.forEach { resp ->
                        Item(Modifier.Companion.weight(1f), resp, { onClick(resp) })
                    }
                    // 如果是最後一行不到三張，補空位
                    repeat(3 - rowItems.size) {
                        // A last row holding one item gets 3 - 1 = 2 spacers, so that cover stays
                        // one third wide instead of stretching across the row.
                        Spacer(Modifier.Companion.weight(1f))
                    }
                }
            }
        }
    }
}

@Composable
private fun Item(
    modifier: Modifier = Modifier,
    resp: VideoCollectionResp,
    onClick: (VideoCollectionResp) -> Unit,
) {
    // The debounced click covers the whole cell and hands resp to onClick; the caller's lambda
    // reports its own captured item.
    Column(
        modifier = modifier.debounceClick(onClick = {onClick.invoke(resp)}),
    ) {
        // 封面
        Box(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .height(145.dp),
        ) {
            // Crop scales the image to cover the fixed 145dp box and trims the overflow, so every
            // cover has the same height whatever its shape.
            AsyncImage(
                model = resp.coverUrl,
                contentDescription = null,
                modifier = Modifier.Companion
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Companion.Crop,
            )
        }
    }
}
