/*
 * Packs a navigator and a book into a no-argument function; invoking it opens the book, with an
 * empty id if bookId is null.
 */
package com.syverio.home.ui.book_feed

import com.syverio.model.book.BookResp
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator

internal class BookNavigateAction (
    private val navigator: IAppExternalNavigator,
    private val book: BookResp
): ()->Unit{
    override fun invoke() {
        navigator.navigateToBook(
            bookId = book.bookId ?: "",
            isLong = book.isLong(),
        )
    }
}
