/*
 * Builds a list key for a group index by passing the index and its group to the key lambda.
 */
package com.syverio.book_store.classification

private class ItemsIndexedKey(
    private val key: (Int, Any) -> Any,
    private val items: List<CategoryGroup>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
