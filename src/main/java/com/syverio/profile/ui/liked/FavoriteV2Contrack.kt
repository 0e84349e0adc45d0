/*
 * Groups this screen's MVI contract types: UiState carries a PageLoadState plus separate
 * UserItemLikesPageResp lists for books, images and videos, and OnLoadData, the only intent, asks
 * for a load with an optional retry flag.
 */
package com.syverio.profile.ui.liked

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserItemLikesPageResp

class FavoriteV2Contrack {

    /**
     * Defaults start in Loading with all three lists empty until data arrives.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val books: List<UserItemLikesPageResp> = listOf<UserItemLikesPageResp>(),
        val images: List<UserItemLikesPageResp> = listOf<UserItemLikesPageResp>(),
        val videos: List<UserItemLikesPageResp> = listOf<UserItemLikesPageResp>(),
        ) : IUiState


    sealed class UiIntent : IUiIntent {
        data class OnLoadData(val isRetry: Boolean = false): UiIntent()
    }

    sealed class UiEffect : IUiEffect {
    }
}
