/*
 * Turns a key function that works on items into an index-based one by reading items[it].
 */
package com.syverio.design.search

internal class SuggestionKeyLambda(
    private val key: (Any?) -> Any?,
    private val items: List<SearchSuggestion>
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        return key(items[it])
    }
}
