/*
 * Resolves the content type for a list index by applying contentType to items[index].
 */
package com.syverio.home.ui.image_feed

class ItemsContentTypeLambda(
    private val contentType: kotlin.jvm.functions.Function1<Any?, Any?>,
    private val items: List<Any>,
) : kotlin.jvm.functions.Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
