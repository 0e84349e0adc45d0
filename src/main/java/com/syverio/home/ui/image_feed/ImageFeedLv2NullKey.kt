/*
 * A one-argument function that ignores its argument and returns null for every input.
 */
package com.syverio.home.ui.image_feed

private object ImageFeedLv2NullKey : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
