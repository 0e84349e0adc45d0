/*
 * Maps a list index to the key of the item at that index.
 */
package com.syverio.design.list

private class SingleSelectLazyColumnKey<V : Any, K : Any>(
    private val key: (V) -> K,
    private val items: List<V>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any = key(items[p1])
}
