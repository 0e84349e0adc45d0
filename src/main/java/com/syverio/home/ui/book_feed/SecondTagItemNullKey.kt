package com.syverio.home.ui.book_feed

// Default key selector: every item gets a null key.
object SecondTagItemNullKey : (Any?) -> Nothing? {
    /**
     * Because the return type is Nothing?, this one object fits any nullable key selector.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
