/*
 * Turns a list index into the key that key computes for items[index].
 */
package com.syverio.home.ui.image_feed

class ItemsKeyLambda(
    private val key: kotlin.jvm.functions.Function1<Any?, Any?>,
    private val items: List<Any>,
) : kotlin.jvm.functions.Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
