/*
 * Returns a null content type for every index, whether the item is null or not.
 */
package com.syverio.home.ui.album

private class IndexedNullContentType(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]?.run { null }
}
