/*
 * Turns a content-type function that works on items into the index-based form LazyColumn uses. An
 * index outside items throws.
 */
package com.syverio.design.search

internal class SuggestionContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<SearchSuggestion>
) : (Int) -> Any? {
    override fun invoke(it: Int): Any? {
        return contentType(items[it])
    }
}
