/*
 * Declares the album screen's MVI contract. It holds the state, user intents and one-off effects
 * exchanged with its view model. By default, state starts loading with no collection, the share
 * dialog hidden and the user logged out. Intents show or hide the dialog, like or favorite an
 * item, or refresh by id.
 */
package com.syverio.home.ui.album

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.video.VideoCollectionResp

class KocAlbumContract {
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val data: VideoCollectionResp? = null,
        val isShowShareDialog: Boolean = false,
        val isLogin: Boolean = false,
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data class OnChangeShareDialog(
            val isShow: Boolean
        ) : UiIntent()

        data class OnLikeAlbum(
            val itemId: String
        ) : UiIntent()

        data class OnFavoriteAlbum(
            val itemId: String
        ) : UiIntent()

        data class OnRefresh(
            val id: String
        ) : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        /**
         * A data object, so every emission is the same single instance.
         */
        data object GoToLogin : UiEffect()
    }
}
