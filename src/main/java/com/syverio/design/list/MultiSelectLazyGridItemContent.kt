/*
 * Renders one cell of a staggered grid that lets several items be selected at once, wrapping the
 * caller's content in a full-width clickable box.
 */
package com.syverio.design.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syverio.design.modifier.debounceClick

/**
 * Multi-select lazy grid item content.
 */
private class MultiSelectLazyGridItemContent<K : Any, V : Any>(
    private val items: List<V>,
    private val selectedIds: Set<K>,
    private val itemKey: (V) -> K,
    private val onItemSelectionChanged: (V, Boolean) -> Unit,
    private val itemContent: @Composable (V, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyStaggeredGridItemScope,
        index: Int,
    ) {
        val item = items[index]
        // Selection is matched by key, not by item: the item counts as selected when itemKey(item)
        // is in selectedIds.
        val isSelected = selectedIds.contains(itemKey(item))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .debounceClick { onItemSelectionChanged(item, !isSelected) },
        ) {
            itemContent(item, isSelected)
        }
    }
}
