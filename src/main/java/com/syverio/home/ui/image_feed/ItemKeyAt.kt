/*
 * Turns a per-item key function into a per-index lookup; an index outside items throws.
 */
package com.syverio.home.ui.image_feed

class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
