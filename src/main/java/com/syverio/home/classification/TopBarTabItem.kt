/*
 * Draws one tab label for a lazy row: the tab list, the selected index and the click callback are
 * fixed when the object is built, and `invoke` is then called once per item index, with the
 * selected tab shown larger and in another color.
 */
package com.syverio.home.classification

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.designsys.text.AppText

class TopBarTabItem(
    private val items: List<TabType>,
    private val selectedTabIndex: Int,
    private val onClickTab: (Int) -> Unit,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // The index must lie within `items`, or this throws IndexOutOfBoundsException.
        val item = items[index]
        val selected = selectedTabIndex == index
        AppText(
            text = item.title,
            modifier = Modifier.debounceClick(onClick = remember(onClickTab, index, item) {
                {
                onClickTab(index)
                }
            }),
            color = when (selected) {
                true -> colorThemeWhiteText
                else -> colorThemeWhiteText2
            },
            fontSize = when (selected) {
                // With `selectedTabIndex` 1, only item 1 gets 20.sp and the others get 16.sp.
                true -> 20.sp
                else -> 16.sp
            },
            fontWeight = FontWeight.SemiBold
        )
    }
}
