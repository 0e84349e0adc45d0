/*
 * Turns a per-item key function into an index lookup by applying it to items[index].
 */
package com.syverio.hot.ui.collection_detail

internal class KeyAt(private val key: (Any?) -> Any,val items:List<Any>): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
