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
        // Reports the selection state captured when this object was built, which is the state
        // before the click.
        onItemSelectionChanged(item, isSelected)
    }
}
