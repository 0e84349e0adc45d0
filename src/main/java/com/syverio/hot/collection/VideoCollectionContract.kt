/*
 * Declares the messages and state that an MVI screen for a video collection exchanges through the
 * shared arch interfaces: one-shot effects, user intents and a single immutable-style state
 * snapshot. Intents carry the item or video id they act on, a show/hide flag for a dialog, or an
 * episode number, while the state gathers the loaded posts, collection info, selection and dialog
 * visibility.
 */
package com.syverio.hot.collection

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.post.PostResp
import com.syverio.model.video.VideoCollectionResp

class VideoCollectionContract {
    /**
     * Neither effect carries data, so each is a single data object whose equality and toString
     * come from the language.
     */
    sealed class UiEffect : IUiEffect {
        data object OnFeedbackOptionEmpty : UiEffect()
        data object GoToLogin : UiEffect()
    }

    /**
     * Intents without a payload are data objects, and the rest are data classes compared by value,
     * so two intents with the same id or flag are equal.
     */
    sealed class UiIntent : IUiIntent {
        data object Refresh : UiIntent()
        data object OnLoadNextPage : UiIntent()

        data class OnLoadCollectionInfoByVideoId(val videoId: String) : UiIntent()

        data class OnLoadVideo(val itemId: String) : UiIntent()
        data class OnVideoPlayEnded(val videoId: String) : UiIntent()
        data class FavoriteItem(val itemId: String) : UiIntent()
        data class LikeItem(val isLike: Boolean,val itemId: String,val type: PostType) : UiIntent()
        data class OnChangeCommentNumber(val itemId: String, val number: Int) : UiIntent()
        data class OnChangeItemStatus(val itemId: String, val isActive: Boolean) : UiIntent()
        data class OnShowFeedback(val isShow: Boolean) : UiIntent()
        data class OnChangeShareDialog(val isShow: Boolean) : UiIntent()
        data class OnChangeCommentListDialog(val isShow: Boolean) : UiIntent()
        data class OnShowUnlistDialog(val isShow: Boolean) : UiIntent()
        data class ToggleCollectionDialog(val isShow: Boolean) : UiIntent()
        data class SelectEpisode(val episode: Int) : UiIntent()
        data class ChangeEpisode(val episode: Int) : UiIntent()
    }

    /**
     * Defaults describe a screen before anything has loaded: Loading state, isFirstLoad true, no
     * posts, no collection or selection, and every dialog hidden; new states come from copy().
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val isFirstLoad: Boolean = true,
        val data: List<PostResp> = emptyList(),
        var itemLike: Boolean = false,
        val isShowCollectionDialog: Boolean = false,
        val collectionData: VideoCollectionResp? = null,
        val initialPage: Int = 0,
        val selectedItemId: String? = null,
        val episode: Int = 0,
        val collectionId: String? = null,
        val isShowShareDialog: Boolean = false,
        val isShowFeedback: Boolean = false,
        val isShowCommentListDialog: Boolean = false,
        val isLogin: Boolean = false,
        val isShowUnlistDialog: Boolean = false,
        val collectionTags: List<String> = emptyList(),
    ) : IUiState
}
