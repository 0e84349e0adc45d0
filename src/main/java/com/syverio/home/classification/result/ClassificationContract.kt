/*
 * Groups the MVI intent, state and effect types; an intent either refreshes or sets a book's like
 * flag by id.
 */
package com.syverio.home.classification.result

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class ClassificationContract {

    sealed class UiIntent : IUiIntent {

        data object Refresh : UiIntent()

        data class LikeBook(val bookId: String, val like: Boolean) : UiIntent()
    }

    /**
     * As a set, each book id appears at most once; it starts empty.
     */
    data class UiState(val likeBookChangeList: Set<String> = setOf()) : IUiState

    sealed class Effect : IUiEffect
}
