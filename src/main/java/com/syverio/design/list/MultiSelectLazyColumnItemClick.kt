package com.syverio.design.list

/**
 * LazyColumn 多选模式下的 item 点击回调封装
 */
internal class MultiSelectLazyColumnItemClick(
    private val onItemSelectionChanged: (Any, Boolean) -> Unit,
    private val item: Any,
    private val isSelected: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Reports the opposite of the selection state captured when this object was built,
        // which is the state after the click.
        onItemSelectionChanged(item, !isSelected)
    }
}
