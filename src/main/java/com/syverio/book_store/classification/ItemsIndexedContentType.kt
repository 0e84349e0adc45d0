/*
 * Gives a lazy list a content type for each group index, always null.
 */
package com.syverio.book_store.classification

private class ItemsIndexedContentType(
    private val items: List<CategoryGroup>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let {
        null
    }
}
