/*
 * Turns a per-item key function into an index lookup over items.
 */
package com.syverio.home.ui.book_feed

private class ItemKeyAt(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
