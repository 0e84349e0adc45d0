/*
 * Renders one tab label in a lazy list, drawing it larger and brighter when its index matches the
 * selected index and passing taps to the callback.
 */
package com.syverio.book_store.classification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText

private class TopBarTabItem(
    private val items: List<TabType>,
    private val selectedTabIndex: Int,
    private val onClickTab: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(rowScope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list lookup throws.
        val type = items[index]
        // A selectedTabIndex of -1 matches no index, so no tab is highlighted.
        val selectedTab = (selectedTabIndex == index)
        // The selected tab is drawn at 20sp in the primary text color and the others at 16sp in
        // the secondary color; clicks go through a debounced handler that passes the index.
        AppText(
            text = type.title,
            modifier = Modifier.debounceClick(onClick = { onClickTab(index) }),
            color = if (selectedTab) colorThemeWhiteText else colorThemeWhiteText2,
            fontSize = if (selectedTab) 20.sp else 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
