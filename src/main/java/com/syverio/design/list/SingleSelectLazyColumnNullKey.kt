/*
 * Function that ignores its argument and always returns null.
 */
package com.syverio.design.list

internal object SingleSelectLazyColumnNullKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
