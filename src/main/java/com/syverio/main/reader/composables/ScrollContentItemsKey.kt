/*
 * Builds a list key for an index by handing that index and its item to key.
 */
package com.syverio.main.reader.composables

class ScrollContentItemsKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(index, items[index])
}
