/*
 * Key function that returns null for every item it receives.
 */
package com.syverio.home.ui.book_feed

private object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(type: Any?) = null
}
