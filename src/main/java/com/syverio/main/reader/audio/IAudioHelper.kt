/*
 * Contract for pushing reader audio settings and reading button visibility; AudioHelper implements
 * it over AudioVm.
 */
package com.syverio.main.reader.audio

import com.syverio.model.book.BookResp

interface IAudioHelper {
    fun setBookId(bookId: String)
    fun isLong(isLong: Boolean)
    fun updateShowButton(isShow: Boolean)
    fun isShowButton(): Boolean
    fun updateBook(book: BookResp?)
}
