/*
 * Defines the contract for a screen that shows a paged list of posts, built on the MVI interfaces
 * it imports. UiState is the single snapshot the view renders: paging status, the post list,
 * dialog visibility flags and user fields. The view sends UiIntent values to ask for changes, and
 * UiEffect carries events such as navigation.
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

class HotContract {

    /**
     * Every field has a default, so UiState() is the starting state: loading, first load, no data
     * and every dialog hidden.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val isFirstLoad: Boolean = true,
        val data: List<PostResp> = emptyList(),
        var itemLike: Boolean = false,
        val isShowCollectionDialog: Boolean = false,
        val collectionData: VideoCollectionResp? = null,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false,
        val isShowFeedback: Boolean = false,
        val isShowUnlistDialog: Boolean = false,
        val wxSecret: String? = null,
        val isShowShareDialog: Boolean = false,
        val isShowCommentListDialog: Boolean = false,
        val isShowCommentDialog:Boolean = false,
        val isLogin: Boolean = false,
        val userId: String? = null,
    ) : IUiState

    /**
     * Being sealed lets a when over intents be checked as exhaustive.
     */
    sealed class UiIntent : IUiIntent {
        data object Refresh : UiIntent()
        data object OnLoadNextPage : UiIntent()

        data class FavoriteItem(
            val itemId: String,
            val itemType: SubmoduleContentType,
        ) : UiIntent()

        data class OnLoadCollectionVideo(val collectionId: String) : UiIntent()
        /**
         * The intent carries the wanted like state in isLike instead of asking for a toggle.
         */
        data class LikeItem(
            val isLike: Boolean,
            val itemId: String,
            val type: PostType,
            val isCollection:Boolean
        ) : UiIntent()

        data class ToggleCollectionDialog(val isShow: Boolean) : UiIntent()

        data class OnShowFeedback(val isShow: Boolean) : UiIntent()

        data class OnShowUnlistDialog(val isShow: Boolean) : UiIntent()

        data class OnChangeShareDialog(val isShow: Boolean) : UiIntent()
        data class OnChangeCommentListDialog(val isShow: Boolean) : UiIntent()

        /**
         * Keyed by itemId, so the target post is found in data by id, not by position.
         */
        data class OnChangeItemStatus(val itemId: String, val isActive: Boolean) : UiIntent()

        data class OnChangeCommentNumber(val itemId: String, val number: Int) : UiIntent()


    }

    /**
     * GoToLogin is the only effect declared.
     */
    sealed class UiEffect : IUiEffect {
        data object GoToLogin : UiEffect()
    }
}
