/*
 * Gives a lazy grid a content type for each index; the item is read but the result is always null.
 */
package com.syverio.book_store.classification

import com.syverio.model.book.TagClassificationPageResp

private class GridItemsIndexedContentType(
    private val items: List<TagClassificationPageResp>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let {
        null
    }
}
