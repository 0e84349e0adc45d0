/*
 * Function that ignores its argument and returns null for every input.
 */
package com.syverio.hot.ui.collection_detail

internal object NullKey : (Any?) -> Nothing? {
    override fun invoke(p0: Any?): Nothing? {
        return null
    }
}
