/*
 * Defines the intents a video collection detail screen can send, the one immutable state it
 * renders and its one-off effects, all built on the shared MVI interfaces.
 */
package com.syverio.hot.ui.collection_detail

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.video.VideoCollectionResp

class VideoCollectionDetailContract {

    sealed class UiIntent : IUiIntent {
        data class OnLike(val collectionId: String) : UiIntent()
        data class OnFavorite(val collectionId: String) : UiIntent()
        data class OnChangeEpisode(val episode: Int) : UiIntent()
        /**
         * Kept apart from OnChangeEpisode because UiState holds the current and the default
         * episode in two fields, both starting at 1.
         */
        data class OnChangeDefaultEpisode(val episode: Int) : UiIntent()
        data class OnRefresh(val id: String) : UiIntent()
        data class OnChangeItemStatus(val itemId: String, val isActive: Boolean) : UiIntent()
        data class OnShowFeedback(val isShow: Boolean) : UiIntent()
        data class OnShowUnlistDialog(val isShow: Boolean) : UiIntent()
    }

    /**
     * A fresh state is Loading with null data and no recommendations, so rendering code must
     * handle a null data value.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val data: VideoCollectionResp? = null,
        val recommend: List<VideoCollectionResp> = emptyList(),
        val selectedEpisode: Int = 1,
        val defaultSelectedEpisode: Int = 1,
        val isLogin: Boolean = false,
        val isShowFeedback: Boolean = false,
        val isShowUnlistDialog: Boolean = false
    ) : IUiState

    sealed class UiEffect : IUiEffect {
        /**
         * As a data object it is a single instance with value-style equality and a readable
         * toString.
         */
        data object GoToLogin : UiEffect()
    }
}
