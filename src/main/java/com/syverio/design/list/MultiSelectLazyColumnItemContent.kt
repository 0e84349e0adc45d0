/*
 * Renders one row of a multi-select lazy column. The item at the index is marked selected when its
 * itemKey is in selectedIds. It is wrapped in a full-width box whose debounced click calls
 * MultiSelectLazyColumnItemClick, which reports the item with the toggled state.
 */
package com.syverio.design.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syverio.design.modifier.debounceClick

/**
 * 多选 item 内容封装，负责点击事件与选中态传递。
 */
private class MultiSelectLazyColumnItemContent(
    private val items: List<Any>,
    private val selectedIds: Set<Any>,
    private val itemKey: (Any) -> Any,
    private val onItemSelectionChanged: (Any, Boolean) -> Unit,
    private val itemContent: @Composable (Any, Boolean) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val item = items[index]
        val isSelected = selectedIds.contains(itemKey(item))
        // Keyed on the listener, the item and the selection flag, so the click object is rebuilt
        // whenever selection changes; a stale one would keep reporting the old toggle.
        val onClick = remember(onItemSelectionChanged, item, isSelected) {
            MultiSelectLazyColumnItemClick(onItemSelectionChanged, item, isSelected)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .debounceClick(onClick = onClick),
            contentAlignment = Alignment.TopStart,
        ) {
            itemContent(item, isSelected)
        }
    }
}
