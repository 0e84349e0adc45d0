/*
 * Returns null as the key for any item.
 */
package com.syverio.home.ui.image_feed

object ItemsDefaultKeyLambda : kotlin.jvm.functions.Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
