/*
 * Wraps one grouped staggered-grid item in a full-width, top-start box whose debounced click
 * passes the item to onItemSelected, then draws it with itemContent. Selection is single: an item
 * counts as selected only when its itemKey equals selectedId, so a null selectedId leaves every
 * item unselected.
 */
package com.syverio.design.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syverio.design.modifier.debounceClick

/**
 * 分组 Grid 的 item 内容包装，统一处理点击事件。
 */
internal class GroupedSingleSelectLazyGridItemContent(
    private val items: List<Any>,
    private val selectedId: String?,
    private val itemKey: (Any) -> Any,
    private val onItemSelected: (Any) -> Unit,
    private val itemContent: @Composable (Any, Boolean) -> Unit,
) {
    @Composable
    fun LazyStaggeredGridItemScope.Content(index: Int) {
        // index must lie within items; an out-of-range index throws.
        val item = items[index]
        val isSelected = selectedId == itemKey(item)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .debounceClick(onClick = { onItemSelected(item) }),
            contentAlignment = Alignment.TopStart,
        ) {
            itemContent(item, isSelected)
        }
    }
}
