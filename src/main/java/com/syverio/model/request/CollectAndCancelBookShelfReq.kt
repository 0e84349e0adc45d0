/*
 * Wraps a list of string ids, which may be empty but never null.
 */
package com.syverio.model.request

data class CollectAndCancelBookShelfReq(
    val ids: List<String>,
)
