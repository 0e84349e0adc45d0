/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.syverio.home.ui.profile

class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
