/*
 * Turns a per-item content-type function into a per-index one; an index outside items throws.
 */
package com.syverio.home.ui.image_feed

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
