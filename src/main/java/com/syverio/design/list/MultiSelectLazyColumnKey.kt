/*
 * Maps a list index to the key of the item at that index.
 */
package com.syverio.design.list

/**
 * LazyColumn 多选模式的 key 提供者
 */
private class MultiSelectLazyColumnKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
