/*
 * Renders one second-level tag label from an untyped item list, reading the item at index as
 * TagClassificationPageResp. When its lvl2Code equals uiState.currentLv2TagCode, the text turns
 * Color10 at medium weight. Otherwise it is Color5A at normal weight, and no background is drawn
 * in either case.
 */
package com.syverio.home.ui.image_feed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.Color10
import com.syverio.design.theme.Color5A
import com.syverio.designsys.text.AppText
import com.syverio.model.book.TagClassificationPageResp

private class ImageFeedLv2Item(
    private val items: List<Any?>,
    private val uiState: ImageFeedContract.UiState,
    private val handleIntent: (ImageFeedContract.UiIntent) -> Unit,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // An element that is not TagClassificationPageResp throws ClassCastException here.
        val resp = items[index] as TagClassificationPageResp
        // Padding follows debounceClick, so the 8 dp horizontal padding is part of the tap area.
        AppText(
            text = resp.lvl2Name.toString(),
            color = if (resp.lvl2Code == uiState.currentLv2TagCode) Color10 else Color5A,
            fontSize = 12.sp,
            fontWeight = if (resp.lvl2Code == uiState.currentLv2TagCode) FontWeight.Medium else FontWeight.Normal,
            modifier = Modifier
                .debounceClick {
                    // A null lvl2Code is sent as an empty string.
                    handleIntent(ImageFeedContract.UiIntent.OnTabLv2Selected(resp.lvl2Code.orEmpty()))
                }
                .padding(horizontal = 8.dp)
        )
    }
}
