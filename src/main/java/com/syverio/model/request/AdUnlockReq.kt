/*
 * Pairs a book id and a chapter id as two required, non-null strings.
 */
package com.syverio.model.request

data class AdUnlockReq(
    val bookId: String,
    val chapterId: String
)
