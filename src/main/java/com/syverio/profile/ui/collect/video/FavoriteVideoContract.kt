/*
 * Holds the MVI state and intents for a paged video list; UiEffect has no subclasses, so no effect
 * can be emitted.
 */
package com.syverio.profile.ui.collect.video

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.UserCollectionRelationsPageResp

class FavoriteVideoContract {
    /**
     * Unlike the post contract, the state starts in Loading rather than Success.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val videos: List<UserCollectionRelationsPageResp> = emptyList(),
        val isLoadEnded: Boolean = false,
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        /**
         * A plain OnLoadData() means a first load, and a retry must pass true.
         */
        data class OnLoadData(val isRetry: Boolean = false) : UiIntent()
    }

    sealed class UiEffect : IUiEffect {}
}
