/*
 * Content-type function that returns null for every item, whatever it is.
 */
package com.syverio.main.postdetail

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
