/*
 * Content-type function that returns null for every item it receives.
 */
package com.syverio.home.ui.image_feed

internal object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
