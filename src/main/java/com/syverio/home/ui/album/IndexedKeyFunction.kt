/*
 * Turns an index-and-item key function into an index-only key lookup over items.
 */
package com.syverio.home.ui.album

private class IndexedKeyFunction(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<*>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
