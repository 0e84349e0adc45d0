package com.syverio.model.request

/**
 * Holds the same two required strings, as a separate type with its own equality.
 */
data class BookChapterReq(
    val bookId: String,
    val chapterId: String
)
