package com.syverio.home.ui.image_feed

// Gives every item the same (null) content type.
object NullItemContentType : (Any?) -> Nothing? {
    /**
     * Typed Nothing?, so it returns null for every input.
     */
    override fun invoke(item: Any?): Nothing? = null
}
