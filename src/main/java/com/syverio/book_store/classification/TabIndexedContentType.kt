/*
 * Gives each tab index a content type, always null; the index must be in range.
 */
package com.syverio.book_store.classification

private class TabIndexedContentType(
    private val items: List<TabType>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let {
        null
    }
}
