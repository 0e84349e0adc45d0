/*
 * Screen arguments: a required book id and an optional chapter list.
 */
package com.syverio.main.reader.long_

import com.syverio.model.book.BookChaptersResp

data class LongReaderScreenNavArgs(
    val bookId: String,
    val bookChaptersResp: BookChaptersResp? = null
)
