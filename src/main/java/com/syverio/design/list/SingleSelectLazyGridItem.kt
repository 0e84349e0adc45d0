/*
 * Renders one cell of a single-select staggered grid: it marks the item at the given index as
 * selected when its key equals the caller's selected id, then forwards the item on a debounced
 * click.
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
 * 单选网格的列表项：选中状态由 [selectedId] 与 [itemKey] 的结果比较得出，点击时回调 [onItemSelected]。
 */
internal class SingleSelectLazyGridItem(
    private val items: List<Any?>,
    private val selectedId: String?,
    private val itemKey: (Any?) -> Any?,
    private val onItemSelected: (Any?) -> Unit,
    private val itemContent: @Composable (item: Any?, selected: Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyStaggeredGridItemScope, index: Int) {
        val item = items[index]
        // The key must be a String with the same text to match, so a key of 7 against selectedId
        // "7" is not selected, and a null selectedId matches items whose key is null.
        val selected = selectedId == itemKey(item)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .debounceClick { onItemSelected(item) },
            contentAlignment = Alignment.TopStart,
        ) {
            itemContent(item, selected)
        }
    }
}
