/*
 * Holds the state, intents and one-off effects that the fan list view model and its view exchange:
 * intents go in, state comes out as immutable copies, and effects carry single events such as a
 * login prompt.
 */
package com.syverio.profile.ui.follow.fan

import android.net.Uri
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserFollowRelationsResp

class UserFanContentContract {
    /**
     * Every field has a default, so UiState() is the empty starting state that the delegate is
     * seeded with.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val data: List<UserFollowRelationsResp> = emptyList(),
        val isNewIn: Boolean = true,
        val lastItemId: String = "",
        val endReached: Boolean = false,
        val onlyOnePage: Boolean = false,
        val isFirstLoad: Boolean = true,
        val likeItemChangeList: Set<String> = emptySet(),
        val isRefresh: Boolean = false,
        val isLogin: Boolean = false,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false,
        val selectedImages: List<Uri> = emptyList()
    ) : IUiState

    /**
     * Intents sent from the view; OnFollow carries the id that rows are matched against.
     */
    sealed class UiIntent : IUiIntent {
        data object OnRefresh : UiIntent()
        data object OnLoadMore : UiIntent()
        data class OnFollow(val userId: String): UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        data object GoToLogin: UiEffect()
    }
}
