/*
 * Maps an index to the content type of the item at that index.
 */
package com.syverio.design.list

private class SingleSelectLazyColumnContentType<V : Any>(
    private val contentType: (V) -> Any?,
    private val items: List<V>,
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return contentType(items[p1])
    }
}
