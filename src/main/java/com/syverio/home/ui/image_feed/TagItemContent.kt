/*
 * Draws one level-1 tag chip in a lazy row: the tag at the given index is shown as text,
 * highlighted when its lvl1Code equals uiState.currentLv1TagCode, and a debounced click sends
 * OnTabLv1Selected for that code. Items, state and handler are fixed at construction, so new state
 * needs a new instance.
 */
package com.syverio.home.ui.image_feed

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
    private val uiState: ImageFeedContract.UiState,
    private val handleIntent: (ImageFeedContract.UiIntent) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must lie within items, or this lookup throws.
        val resp = items[index]
        // Background and click come before padding, so both cover the whole padded chip.
        AppText(
            text = "${resp.lvl1Name}",
            modifier = Modifier
                .background(
                    color = if (resp.lvl1Code == uiState.currentLv1TagCode) colorFFD727.copy(alpha = 0.65f) else Color.White,
                    RoundedCornerShape(8.dp),
                )
                .debounceClick {
                    // A null lvl1Code is sent as an empty string.
                    handleIntent(
                        ImageFeedContract.UiIntent.OnTabLv1Selected(resp.lvl1Code.orEmpty())
                    )
                }
                .padding(horizontal = 16.dp, vertical = 6.dp),
            color = if (resp.lvl1Code == uiState.currentLv1TagCode) color10 else color8B,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
