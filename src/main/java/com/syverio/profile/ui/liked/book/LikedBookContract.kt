/*
 * Defines the MVI contract for a page of liked books: an intent to load data, optionally as a
 * retry, and a state with load status, fetched entries and an end-of-paging flag.
 */
package com.syverio.profile.ui.liked.book

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserItemLikesPageResp

class LikedBookContract {
    sealed class UiEffect : IUiEffect

    sealed class UiIntent : IUiIntent {
        data class OnLoadData(
            val isRetry: Boolean = false
        ) : UiIntent()
    }

    /**
     * Defaults give a loading screen with no books before the first response.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val books: List<UserItemLikesPageResp> = emptyList(),
        val isLoadEnded: Boolean = false
    ) : IUiState

}
