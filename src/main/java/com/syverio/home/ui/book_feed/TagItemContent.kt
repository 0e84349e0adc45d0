/*
 * Draws one first-level tag chip in a lazy row, used as the row's item content. It takes an index,
 * looks up the tag, and styles the chip as selected when its lvl1Code equals
 * uiState.currentLv1TagCode. A debounced tap sends OnTabLv1Selected through handleIntent.
 */
package com.syverio.home.ui.book_feed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.color10
import com.syverio.design.theme.color8B
import com.syverio.design.theme.colorFFD727
import com.syverio.designsys.text.AppText
import com.syverio.model.book.TagClassificationPageResp

class TagItemContent(
    private val items: List<TagClassificationPageResp>,
    private val uiState: BookFeedContract.UiState,
    private val handleIntent: (BookFeedContract.UiIntent) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, page: Int) {
        // page must be a valid index into items, or the lookup throws.
        val tab = items[page]

        // A null lvl1Name shows as the text "null". Because background and the click handler come
        // before padding, both cover the padded area. A selected tab gets yellow at 65% alpha with
        // color10 text, otherwise white with color8B. A null lvl1Code counts as selected when
        // currentLv1TagCode is also null.
        AppText(
            text = tab.lvl1Name.toString(),
            modifier = Modifier
                .background(
                    color = if (tab.lvl1Code == uiState.currentLv1TagCode) colorFFD727.copy(alpha = 0.65f) else Color.White,
                    shape = RoundedCornerShape(8.dp)
                )
                .debounceClick(
                    onClick = {
                        handleIntent(
                            BookFeedContract.UiIntent.OnTabLv1Selected(
                                tagCode = tab.lvl1Code.orEmpty()
                            )
                        )
                    },
                )
                .padding(horizontal = 16.dp, vertical = 6.dp),
            color = if (tab.lvl1Code == uiState.currentLv1TagCode) color10 else color8B,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )

    }
}
