/*
 * Defines the state, intents and one-off effects of the follow feed screen under the MVI delegate
 * interfaces. FollowVm keeps one UiState and replaces it by copies, handles each UiIntent the
 * screen sends, and emits UiEffect values back, of which GoToLogin is the only one.
 */
package com.syverio.home.ui.follow

import android.net.Uri
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.post.PostResp
import com.syverio.model.post.UserKocResp

class FollowContract {

    /**
     * likeItemChangeList holds item ids whose like state has flipped; each successful like request
     * for an id adds it when absent and removes it when present.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val data: List<PostResp> = emptyList(),
        val kocUsers: List<UserKocResp> = emptyList(),
        val lastItemId: String = "",
        val endReached: Boolean = false,
        val onlyOnePage: Boolean = false,
        val isFirstLoad: Boolean = true,
        val likeItemChangeList: Set<String> = emptySet(),
        val isRefresh: Boolean = false,
        val isLogin: Boolean = false,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false,
        val selectedImages: List<Uri> = emptyList(),
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        /**
         * isRetry true runs the refresh with isRefresh left false in state, so a retry is not
         * shown as a pull-to-refresh.
         */
        data class Refresh(val isRetry: Boolean = false) : UiIntent()
        data class LikeItem(val itemId: String, val type: PostType) : UiIntent()
        data object OnLoadNextPage : UiIntent()
        data class OnFollow(val userId: String) : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        data object GoToLogin : UiEffect()
    }

}
