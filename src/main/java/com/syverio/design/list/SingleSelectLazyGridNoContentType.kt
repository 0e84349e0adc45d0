package com.syverio.design.list

/**
 * Single-select lazy grid content type provider.
 */
private class SingleSelectLazyGridNoContentType<V : Any>(private val items: List<V>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // Indexing still throws for an out-of-range p1 before null is returned.
        items[p1]
        return null
    }
}
