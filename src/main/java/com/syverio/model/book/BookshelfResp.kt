/*
 * Carries one bookshelf entry from a response: the shelf record's own fields plus the nested book
 * and the user's reading state, all nullable.
 */
package com.syverio.model.book

data class BookshelfResp(
    val id: Long? = null,
    val bookId: String? = null,
    val userId: String? = null,
    val title: String? = null,
    val status: String? = null,
    val createdAt: String? = null,
    val createdBy: String? = null,
    val updatedAt: String? = null,
    val updatedBy: String? = null,
    val extend: Map<Any, Any>? = null,
    val book: BookResp? = null,
    val userReading: UserReading? = null
)
