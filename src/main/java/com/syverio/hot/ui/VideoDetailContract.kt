/*
 * Declares the message types for one screen's model-view-intent loop built around a list of
 * PostResp items. The view sends UiIntent values, receives UiEffect values for one-off events, and
 * renders UiState snapshots. UiState starts in PageLoadState.Loading with isFirstLoad true, an
 * empty data list and null collectionData. Each dialog's visibility is its own flag, false by
 * default, so the intents that open or close a dialog carry only a Boolean.
 */
package com.syverio.hot.ui

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.commontypes.SubmoduleContentType
import com.syverio.model.post.PostResp
import com.syverio.model.video.VideoCollectionResp

/**
 * The outer class holds no members of its own and only namespaces the nested intent, effect and
 * state types.
 */
class VideoDetailContract {
    // 定义 View 的能力
    sealed class UiIntent : IUiIntent {
        /**
         * Data objects are singletons, so each send of these compares equal, while the data
         * classes below compare by their fields.
         */
        data object OnLoadNextPage : UiIntent()
        data object Refresh : UiIntent()
        /**
         * isCollection travels with the item id and PostType, so a handler can tell a collection
         * like from a single-post like.
         */
        data class LikeItem(val isLike: Boolean, val itemId: String, val type: PostType, val isCollection: Boolean): UiIntent()
        data class FavoriteItem(val itemId: String, val itemType: SubmoduleContentType): UiIntent()
        data class OnChangeItemStatus(val itemId: String, val isActive: Boolean): UiIntent()
        data class OnShowFeedback(val isShow: Boolean): UiIntent()
        data class OnShowUnlistDialog(val isShow: Boolean): UiIntent()
        data class ToggleCollectionDialog(val isShow: Boolean): UiIntent()
        data class OnLoadCollectionVideo(val collectionId: String): UiIntent()
        data class OnChangeShareDialog(val isShow: Boolean): UiIntent()
        data class OnChangeCommentListDialog(val isShow: Boolean): UiIntent()
        data class OnChangeCommentDialog(val isShow: Boolean): UiIntent()
        /**
         * Carries the whole current text rather than a change, matching UiState.commentText, which
         * starts as an empty string.
         */
        data class OnChangeCommentText(val commentText: String): UiIntent()
        data class OnSendComment(val videoId: String): UiIntent()
        data class OnChangeCommentNumber(val itemId: String, val number: Int): UiIntent()
        data class OnLoadVideo(val itemId: String): UiIntent()
    }

    // 定义单次事件（一次性事件）
    sealed class UiEffect : IUiEffect {
        data object GoToLogin : UiEffect()
        data object OnFeedbackOptionEmpty : UiEffect()
    }

    // 定义 View 的状态
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val isFirstLoad: Boolean = true,
        val data: List<PostResp> = emptyList(),
        var itemLike: Boolean = false,
        val isShowFeedback: Boolean = false,
        val isShowUnlistDialog: Boolean = false,
        val isShowCollectionDialog: Boolean = false,
        val collectionData: VideoCollectionResp? = null,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false,
        val isShowShareDialog: Boolean = false,
        val isShowCommentListDialog: Boolean = false,
        val isShowCommentDialog: Boolean = false,
        val commentText: String = "",
        val isLogin: Boolean = false,
    ) : IUiState
}
