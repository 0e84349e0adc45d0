/*
 * Collects search UI effects and turns each password-code search result into navigation to that
 * book, passing true together with the promoter user id and the password code.
 */
package com.syverio.book_store.search

import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.flow.FlowCollector

class SearchEffectCollector(
    private val appExternalNavigator : IAppExternalNavigator
) : FlowCollector<SearchContract.UiEffect> {
    override suspend fun emit(value: SearchContract.UiEffect) {
        when (value) {
            is SearchContract.UiEffect.OnPasswordCodeSearch -> {
                // A null bookId is passed on as an empty string.
                appExternalNavigator.navigateToBook(
                    value.bookResp.bookId ?: "",
                    value.bookResp.isLong(),
                    true,
                    value.promoterUserId,
                    value.passwordCode
                )
            }
        }
    }
}
