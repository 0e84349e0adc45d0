/*
 * Reads the item at index, then reports null as its content type.
 */
package com.syverio.main.reader.composables

class ScrollContentItemsContentType(
    private val items: List<String>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
