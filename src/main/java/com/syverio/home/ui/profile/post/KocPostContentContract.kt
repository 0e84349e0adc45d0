/*
 * Holds the MVI types for a profile post tab: state carries load status, posts and a login flag;
 * intents refresh by user id or like an item; the one effect requests login.
 */
package com.syverio.home.ui.profile.post

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.post.PostResp

class KocPostContentContract {

    data class UiState constructor(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val data: List<PostResp> = emptyList(),
        val isLogin: Boolean = false,
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data class OnRefresh(val userId: String) : UiIntent()

        data class LikeItem(val itemId: String, val type: PostType) : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        /**
         * Holds no data, so a single shared instance serves every emission.
         */
        data object GoToLogin : UiEffect()
    }
}
