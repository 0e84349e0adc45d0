/*
 * Turns an index into the key computed from that item.
 */
package com.syverio.design.pullrefresh

internal class ListDemoKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = key(items[index])
}
