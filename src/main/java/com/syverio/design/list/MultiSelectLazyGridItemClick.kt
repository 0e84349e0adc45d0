/*
 * Binds an item and a captured selection flag into a no-argument click callback that passes both,
 * unchanged, to onItemSelectionChanged.
 */
package com.syverio.design.list

/**
 * Grid 多选模式的 item 点击回调封装
 */
internal class MultiSelectLazyGridItemClick(
    private val onItemSelectionChanged: (Any, Boolean) -> Unit,
    private val item: Any,
    private val isSelected: Boolean,
) : () -> Unit {
    override fun invoke() {
        onItemSelectionChanged(item, isSelected)
    }
}
