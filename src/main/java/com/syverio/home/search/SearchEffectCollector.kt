package com.syverio.home.search

import com.syverio.model.book.isLong
import com.syverio.runtime.nav.IAppExternalNavigator
import kotlinx.coroutines.flow.FlowCollector

/**
 * The [SearchEffectCollector] class is responsible for collecting and handling the effects (side effects) of the search screen.
 */
internal class SearchEffectCollector(
    private val navigator: IAppExternalNavigator,
) : FlowCollector<SearchContract.UiEffect> {
    /**
     * Handles each effect exactly once, as emitted. Only the password-code search effect exists,
     * and it opens the matched book.
     */
    override suspend fun emit(value: SearchContract.UiEffect) {
        when (value) {
            is SearchContract.UiEffect.OnPasswordCodeSearch -> {
                // A null book id is passed on as an empty string, so navigation still happens.
                navigator.navigateToBook(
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
