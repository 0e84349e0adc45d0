/*
 * Adapts an (index, item) key function into an index-only key lookup over items.
 */
package com.syverio.hot.collection

/**
 * itemsIndexed 的 key 包装类
 */
class ItemsIndexedKey<T>(
    private val key: (index: Int, item: T) -> Any,
    private val items: List<T>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
