/*
 * Builds a key for a tab index by handing the index and its tab to the key lambda.
 */
package com.syverio.book_store.classification

private class TabIndexedKey(
    private val key: (Int, Any) -> Any,
    private val items: List<TabType>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
