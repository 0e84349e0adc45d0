/*
 * Immutable data class holding a book id, promoter user id, password code and password-code flag,
 * compared field by field.
 */
package com.syverio.main.reader.short_

data class ShortReaderNavArgs(
    val bookId: String,
    val isPasswordCode: Boolean,
    val promoterUserId: String,
    val passwordCode: String
)
