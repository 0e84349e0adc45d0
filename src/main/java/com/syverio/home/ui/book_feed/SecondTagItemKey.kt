package com.syverio.home.ui.book_feed

// Maps an item index to the key of the item at that index.
class SecondTagItemKey<T>(
    private val key: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * p1 must be a valid index into items, otherwise IndexOutOfBoundsException is thrown.
     */
    override fun invoke(p1: Int): Any? = key(items[p1])
}
