/*
 * MVI contract types: one immutable state holding a set of strings, two intents (refresh, and
 * liking or unliking a book by id), and an effect type with no subtypes.
 */
package com.syverio.book_store.classification.result

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class ClassificationContract {
    data class UiState(
        val likeBookChangeList: Set<String> = setOf()
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data object Refresh: UiIntent()
        data class LikeBook(
            val bookId: String,
            val like: Boolean
        ): UiIntent()
    }

    sealed class Effect : IUiEffect {}
}
