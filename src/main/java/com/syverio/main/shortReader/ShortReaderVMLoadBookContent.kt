/*
 * Fills in a BookResp with the text of its free short section and its main short section, both
 * fetched through bookRepository.getBookContent, and records whether the main fetch worked. The
 * same object is changed in place and returned on every path.
 */
package com.syverio.main.shortReader

import com.syverio.model.book.BookResp
import com.syverio.model.book.getShortData
import com.syverio.model.book.getShortFreeData
import com.syverio.model.commontypes.BookContentLoadState

internal suspend fun ShortReaderVM.loadBookContent(bookResp: BookResp): BookResp {
    bookResp.getShortFreeData()?.also { bookContent ->
        val freeContent = bookContent.content
        if (freeContent != null) {
            val bookContentString = bookRepository.getBookContent(freeContent)
            // A null free text leaves shortFreeContentString as it was and never touches the load
            // state.
            if (bookContentString != null) {
                bookResp.shortFreeContentString = bookContentString
            }
        }
    }

    val bookContent = bookResp.getShortData() ?: return bookResp

    val content = bookContent.content
    // A missing or blank main content reference returns early without setting
    // shortContentLoadState, so it keeps its previous value.
    if (content.isNullOrBlank()) {
        return bookResp
    }

    val bookContentString = bookRepository.getBookContent(content)

    if (bookContentString != null) {
        bookResp.shortContentString = bookContentString
        bookResp.shortContentLoadState = BookContentLoadState.Success
    } else {
        bookResp.shortContentLoadState = BookContentLoadState.Failed
    }

    return bookResp
}
