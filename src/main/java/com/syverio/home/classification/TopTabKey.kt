/*
 * Uses each top tab value itself as its key, ignoring the index.
 */
package com.syverio.home.classification

private val appTopBarTabKey = { _: Int, item: TabType ->
    item
}
