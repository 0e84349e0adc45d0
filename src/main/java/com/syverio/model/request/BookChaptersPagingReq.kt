/*
 * Holds current, size and bookId; all three are required, with no defaults.
 */
package com.syverio.model.request

data class BookChaptersPagingReq(
    val current: Int,
    val size: Int,
    val bookId: String,
)
