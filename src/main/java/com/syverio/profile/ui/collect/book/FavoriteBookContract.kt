/*
 * Declares the MVI state and intent types for a favorite-books list, where the state holds the
 * load status, the loaded collection entries and an end flag.
 */
package com.syverio.profile.ui.collect.book

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.UserCollectionRelationsPageResp

class FavoriteBookContract {

    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val books: List<UserCollectionRelationsPageResp> = emptyList(),
        val isLoadEnded: Boolean = false
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        /**
         * isRetry defaults to false, so a plain load needs no argument.
         */
        data class OnLoadData(val isRetry: Boolean = false) : UiIntent()
    }

    sealed class UiEffect : IUiEffect
}
