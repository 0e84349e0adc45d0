/*
 * Maps an index to contentType of the item at that index.
 */
package com.syverio.design.applist.demo

class ContentTypeByIndex(val contentType: (Any) -> Any, val items: List<Any>) :
    (Int) -> Any {
    override fun invoke(index: Int) = contentType(items[index])
}
