/*
 * Draws a sticky header for a book feed grid, with a scrolling row of first-level tag chips and,
 * beneath it, a second-level tag row shown only when there are at least two second-level tags. The
 * class holds a UiState and an intent callback fixed at construction, so showing a new state needs
 * a new instance. A tag looks selected when its code equals the state's current code for that
 * level. A tap changes nothing locally; it is passed on as an intent through handleIntent.
 */
package com.syverio.home.ui.video_feed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.color5A
import com.syverio.design.theme.color8B
import com.syverio.design.theme.colorF6
import com.syverio.design.theme.colorFFD727
import com.syverio.designsys.text.AppText

/**
 * 书籍列表Tab的粘性Header内容lambda
 */
internal class BookFeedStickyHeaderContent(
    private val uiState: VideoFeedContract.UiState,
    private val handleIntent: (VideoFeedContract.UiIntent) -> Unit
) {
    /**
     * As an operator, invoke lets an instance be called like a composable lambda;
     * lazyGridItemScope and index are accepted but not read.
     */
    @Composable
    operator fun invoke(
        lazyGridItemScope  : LazyGridItemScope,
        index: Int
    ) {
        // The column and the second-level row both use this one colour as their background.
        val backgroundColor = colorF6
        Column(
            modifier = Modifier
                .background(backgroundColor)
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 8.dp,
                    end = 16.dp,
                    bottom = 12.dp
                )
        ) {
            // 一级标签行
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Items are generated by index over level1Tags; an empty list gives an empty row
                // that still sits inside the column padding.
                items(uiState.level1Tags.size) { tagIndex ->
                    val tag = uiState.level1Tags[tagIndex]
                    // Background comes before debounceClick and padding in the chain, so the
                    // rounded fill and the tap area both cover the 16 by 6 dp padding around the
                    // text.
                    AppText(
                        text = tag.lvl1Name.toString(),
                        modifier = Modifier
                            .background(
                                color = if (tag.lvl1Code == uiState.currentLv1TagCode)
                                    colorFFD727.copy(alpha = 0.65f)
                                else
                                    Color.White,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .debounceClick {
                                // A null lvl1Code is sent as an empty string through orEmpty, so
                                // the intent never carries null.
                                handleIntent(VideoFeedContract.UiIntent.OnTabLv1Selected(tag.lvl1Code.orEmpty()))
                            }
                            .padding(horizontal = 16.dp, vertical = 6.dp),
                        color = if (tag.lvl1Code == uiState.currentLv1TagCode) color10 else color8B,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            // 二级标签多于一个时才展示二级标签行
            if (uiState.level2Tags.size > 1) {
                // With exactly one second-level tag the condition fails, so only the first-level
                // row is drawn.
                LazyRow(
                    modifier = Modifier
                        .background(backgroundColor)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    items(uiState.level2Tags.size) { tagIndex ->
                        val tag = uiState.level2Tags[tagIndex]
                        // Second-level tags have no fill; selection is marked only by color10
                        // against color5A and by Medium against Normal weight. The 12 dp top
                        // padding separates this row from the chips above.
                        AppText(
                            text = tag.lvl2Name.toString(),
                            modifier = Modifier
                                .debounceClick {
                                    // As with level one, a missing lvl2Code becomes an empty
                                    // string before it is wrapped in the intent.
                                    handleIntent(VideoFeedContract.UiIntent.OnTabLv2Selected(tag.lvl2Code.orEmpty()))
                                }
                                .padding(
                                    start = 8.dp,
                                    top = 12.dp, end = 8.dp
                                ),
                            color = if (tag.lvl2Code == uiState.currentLv2TagCode) color10 else color5A,
                            fontSize = 12.sp,
                            fontWeight = if (tag.lvl2Code == uiState.currentLv2TagCode)
                                androidx.compose.ui.text.font.FontWeight.Medium
                            else
                                androidx.compose.ui.text.font.FontWeight.Normal
                        )
                    }
                }
            }
        }
    }
}
