/*
 * Turns a grid index into an item key by passing the index and its item to the key lambda.
 */
package com.syverio.book_store.classification

import com.syverio.model.book.TagClassificationPageResp

private class GridItemsIndexedKey(
    private val key: (Int, Any) -> Any,
    private val items: List<TagClassificationPageResp>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
