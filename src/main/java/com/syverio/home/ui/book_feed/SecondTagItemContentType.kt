package com.syverio.home.ui.book_feed

// Maps an item index to the content type of the item at that index.
class SecondTagItemContentType<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * p1 must be a valid index into items, otherwise IndexOutOfBoundsException is thrown.
     */
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
