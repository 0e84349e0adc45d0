/*
 * Renders one first-level tag chip from an untyped item list. It reads the item at index as
 * TagClassificationPageResp, highlights it when its lvl1Code equals uiState.currentLv1TagCode, and
 * reports taps through handleIntent as OnTabLv1Selected. Selection is only read from uiState here,
 * and a tap sends an intent without changing uiState.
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
import com.syverio.design.theme.Color10
import com.syverio.design.theme.Color8B
import com.syverio.design.theme.ColorFFD727
import com.syverio.designsys.text.AppText
import com.syverio.model.book.TagClassificationPageResp

private class ImageFeedLv1Item(
    private val items: List<Any?>,
    private val uiState: ImageFeedContract.UiState,
    private val handleIntent: (ImageFeedContract.UiIntent) -> Unit,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The cast is unchecked, so an element of another type throws ClassCastException and an
        // index past the end throws IndexOutOfBoundsException.
        val resp = items[index] as TagClassificationPageResp
        // Both colour choices test the same match, so a selected chip gets Color10 text on
        // ColorFFD727 at 65% alpha and an unselected one gets Color8B on white. Padding comes
        // after background and debounceClick in the chain, so the rounded background and the tap
        // area both include the 16 by 6 dp padding.
        AppText(
            text = resp.lvl1Name.toString(),
            color = if (resp.lvl1Code == uiState.currentLv1TagCode) Color10 else Color8B,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier
                .background(
                    color = if (resp.lvl1Code == uiState.currentLv1TagCode) ColorFFD727
                        .copy(alpha = 0.65f) else Color.White,
                    shape = RoundedCornerShape(8.dp)
                )
                .debounceClick {
                    // A null lvl1Code is sent as an empty string.
                    handleIntent(ImageFeedContract.UiIntent.OnTabLv1Selected(resp.lvl1Code.orEmpty()))
                }
                .padding(horizontal = 16.dp, vertical = 6.dp)
        )
    }
}
