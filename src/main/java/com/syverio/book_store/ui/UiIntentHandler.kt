/*
 * Adapts handleIntent into a one-argument callback by binding a view model and scope, passing each
 * intent through unchanged.
 */
package com.syverio.book_store.ui

import kotlinx.coroutines.CoroutineScope

class UiIntentHandler(
    private val vm: BookStoreVM,
    private val scope: CoroutineScope
) : Function1<BookStoreContract.UiIntent, Unit> {
    override operator fun invoke(intent: BookStoreContract.UiIntent) {
        handleIntent(vm, scope, intent)
    }
}
