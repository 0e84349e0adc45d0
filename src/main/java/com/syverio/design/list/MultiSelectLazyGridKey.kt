/*
 * Turns a grid index into the key of the item at that index.
 */
package com.syverio.design.list

/**
 * Grid 多选模式的 key 提供者
 */
private class MultiSelectLazyGridKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
