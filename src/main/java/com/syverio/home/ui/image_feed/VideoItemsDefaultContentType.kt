/*
 * Gives each index a null content type, after reading items[index] so that an out-of-range index
 * still fails.
 */
package com.syverio.home.ui.image_feed

class VideoItemsDefaultContentType(
    private val items: List<Any>,
) : kotlin.jvm.functions.Function1<Int, Nothing?> {
    override fun invoke(index: Int): Nothing? {
        // just to do boundary check
        items[index]
        return null
    }
}
