/*
 * Renders one row of a single-select lazy column: it takes the item at the given index, marks it
 * selected when its key equals selectedId, and wraps the caller's content in a full-width box with
 * a debounced click.
 */
package com.syverio.design.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syverio.design.modifier.debounceClick

/**
 * Single-select lazy column item content.
 */
private class SingleSelectLazyColumnItemContent<K : Any, V : Any>(
    private val items: List<V>,
    private val selectedId: String?,
    private val itemKey: (V) -> K,
    private val onItemSelected: (V) -> Unit,
    private val itemContent: @Composable (V, Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val item = items[index]
        // selectedId is a String, so only String keys can ever equal it and mark a row as
        // selected.
        val isSelected = selectedId == itemKey(item)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .debounceClick(
                    onClick = remember(onItemSelected, item) { SingleSelectLazyColumnClick(onItemSelected, item) },
                ),
        ) {
            itemContent(item, isSelected)
        }
    }
}
