/*
 * Key function that returns null for any argument it receives.
 */
package com.syverio.home.search

object SearchGridNullKey : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
