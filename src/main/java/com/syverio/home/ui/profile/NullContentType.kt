/*
 * Content-type function that returns null for every item it receives.
 */
package com.syverio.home.ui.profile

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
