/*
 * Turns a per-item content-type function into an index lookup by applying it to items[index].
 */
package com.syverio.hot.ui.collection_detail

internal class ContentTypeAt(private val contentType: (Any?) -> Any?,val items:List<Any>): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
