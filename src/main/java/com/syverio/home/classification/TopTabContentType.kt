/*
 * Assigns every top tab a null content type, ignoring its index.
 */
package com.syverio.home.classification

private val appTopBarTabContentType = { _: Int, _: TabType ->
    null
}
