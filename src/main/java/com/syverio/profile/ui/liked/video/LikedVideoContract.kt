/*
 * Groups the MVI types for one screen: an immutable state that starts in Loading with an empty
 * list, and a single load intent that carries a retry flag.
 */
package com.syverio.profile.ui.liked.video

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserItemLikesPageResp

class LikedVideoContract {

    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val videos: List<UserItemLikesPageResp> = emptyList(),
        val isLoadEnded: Boolean = false
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        /**
         * isRetry defaults to false, so a first load needs no argument.
         */
        data class OnLoadData(val isRetry: Boolean = false) : UiIntent()
    }

    sealed class UiEffect : IUiEffect
}
