/*
 * Maps an index to the content type the function gives that item.
 */
package com.syverio.design.pullrefresh

internal class StaggeredDemoContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
