/*
 * Holds the state, one-shot effects and user intents of a paged post feed built on the project's
 * MVI interfaces, with intents asking for a refresh, the next page or a like.
 */
package com.syverio.home.ui.square

import android.net.Uri
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.post.PostResp

class HomeSquareContract {
    /**
     * Every field has a default, so UiState() is the starting state: first load, no posts, an
     * empty last item id and Success load state.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val data: List<PostResp> = emptyList(),
        val lastItemId: String = "",
        val endReached: Boolean = false,
        val onlyOnePage: Boolean = false,
        val isFirstLoad: Boolean = true,
        val likeItemChangeList: Set<String> = emptySet(),
        val isRefresh: Boolean = false,
        val isLogin:Boolean = false,
        val isVip:Boolean = false,
        val isAllowAd:Boolean = false,
        val selectedImages: List<Uri> = emptyList()
    ) : IUiState

    sealed class UiEffect: IUiEffect {
        data object GoToLogin : UiEffect()
    }

    sealed class UiIntent : IUiIntent {
        /**
         * Refresh() with no argument is a refresh that is not a retry.
         */
        data class Refresh(val isRetry: Boolean = false) : UiIntent()
        data object OnLoadNextPage : UiIntent()
        data class LikeItem(val itemId : String,val type:PostType) : UiIntent()
    }
}
