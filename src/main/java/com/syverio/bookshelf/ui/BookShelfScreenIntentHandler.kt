/*
 * Wraps a view model and scope as a function that forwards each UI intent to handleIntent.
 */
package com.syverio.bookshelf.ui

import kotlinx.coroutines.CoroutineScope

internal class BookShelfScreenIntentHandler(private val vm: BookShelfVM, private val scope: CoroutineScope) :
        Function1<BookshelfContract.UiIntent, Unit> {
    override fun invoke(p0: BookshelfContract.UiIntent) {
        handleIntent(vm, scope, p0)
    }
}
