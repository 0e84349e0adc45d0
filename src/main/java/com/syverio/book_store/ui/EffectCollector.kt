/*
 * Collects book store effects and discards each one without acting.
 */
package com.syverio.book_store.ui

import kotlinx.coroutines.flow.FlowCollector

object EffectCollector : FlowCollector<BookStoreContract.Effect> {
    override suspend fun emit(value: BookStoreContract.Effect) {}
}
