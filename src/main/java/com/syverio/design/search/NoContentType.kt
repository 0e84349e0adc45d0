package com.syverio.design.search

// Content type for items that declare none
internal object NoContentType : (Any?) -> Nothing? {
    /**
     * Returns null for any item, so all items share one content type.
     */
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
