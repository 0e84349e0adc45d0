/*
 * Holds what PostImageVM tracks: a list of image strings and the selected page, changed by one
 * intent.
 */
package com.syverio.main.postdetail.image

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class PostImageContract {
    sealed class Effect : IUiEffect

    data class UiState(
        val imgList: List<String> = emptyList(),
        val currentPage: Int = 0
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        /**
         * The index is stored as given, with no check against imgList.
         */
        data class ChangeCurrentPage(val index: Int) : UiIntent()
    }
}
