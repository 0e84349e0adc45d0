/*
 * Turns a book into navigation to that book's screen through the external navigator.
 */
package com.syverio.hot.ui.collection_detail

import com.syverio.model.book.BookResp
import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator

class BookClickHandler(
    private val appExternalNavigator: IAppExternalNavigator
): Function1<BookResp, Unit> {
     override fun invoke(book: BookResp) {
        // A null bookId is passed on as an empty string rather than skipping navigation.
        appExternalNavigator.navigateToBook(book.bookId ?: "", book.isLong())
    }
}
