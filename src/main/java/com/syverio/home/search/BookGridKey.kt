/*
 * Turns a grid index into that item's key by applying key to data[index].
 */
package com.syverio.home.search

class BookGridKey(
    private val key: Function1<Any?, Any>,
    private val data: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(data[index])
    }
}
