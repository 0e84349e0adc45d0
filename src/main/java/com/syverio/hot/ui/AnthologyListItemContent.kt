/*
 * Wraps a list of anthology titles and supplies a lazy-list item lambda that draws the entry at a
 * given index with AnthologyItem.
 */
package com.syverio.hot.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// ==========================================
// 选集列表项内容
// ==========================================
private class AnthologyListItemContent(val anthologyList: List<String>) {
    val itemContent: @Composable LazyItemScope.(index: Int) -> Unit = { index ->
        val anthology = anthologyList[index]
        AnthologyItem(anthology)
    }
}
