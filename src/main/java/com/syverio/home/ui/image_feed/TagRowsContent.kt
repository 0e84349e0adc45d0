/*
 * Builds the image feed's tag header: a row of level-1 chips and, only when there are at least two
 * level-2 tags, a second row of level-2 text tabs. Both rows read their lists from uiState and
 * report choices to handleIntent, with each chip drawn by TagItemContent.
 */
package com.syverio.home.ui.image_feed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorF6
import com.syverio.designsys.text.AppText

class TagRowsContent(
    private val uiState: ImageFeedContract.UiState,
    private val handleIntent: (ImageFeedContract.UiIntent) -> Unit,
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier
                .background(colorF6)
                .fillMaxWidth()
                .padding(bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The gap under this row uses the same size > 1 test as the second row, so with one
            // level-2 tag there is neither gap nor row.
            LazyRow(
                modifier = if (uiState.level2Tags.size > 1) Modifier.padding(bottom = 12.dp) else Modifier,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // With no key, items are tracked by position, and contentType gives null for every
                // tag, so all items share one type.
                items(
                    count = uiState.level1Tags.size,
                    key = null,
                    contentType = ItemContentTypeAt(NullItemContentType, uiState.level1Tags),
                    itemContent = { index ->
                        with(TagItemContent(uiState.level1Tags, uiState, handleIntent)) {
                            Content(index)
                        }
                    }
                )
            }

            // Zero or one level-2 tag hides this row entirely, so a lone level-2 tag is not shown.
            if (uiState.level2Tags.size > 1) {
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    items(
                        count = uiState.level2Tags.size,
                        key = null,
                        contentType = ItemContentTypeAt(NullItemContentType, uiState.level2Tags),
                        itemContent = { index ->
                            val tab = uiState.level2Tags[index]
                            AppText(
                                text = "${tab.lvl2Name}",
                                modifier = Modifier.debounceClick {
                                    // A null lvl2Code is sent as an empty string; unlike level-1
                                    // chips, these tabs get no selected styling.
                                    handleIntent(
                                        ImageFeedContract.UiIntent.OnTabLv2Selected(tab.lvl2Code.orEmpty())
                                    )
                                },
                                fontSize = 12.sp,
                            )
                        }
                    )
                }
            }
        }
    }
}
