/*
 * Holds the MVI types for a paged list of UserCollectionRelationsPageResp items: OnLoadData and
 * OnLike are the only intents, and GoToLogin is the only effect.
 */
package com.syverio.profile.ui.collect.post

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.post.UserCollectionRelationsPageResp

class PostContentContract {
    /**
     * Defaults start at PageLoadState.Success with an empty list, not ended and not logged in;
     * likeItemChangeList is a Set, so a repeated item id is held once.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val selectedItemIndex: Int = 0,
        val collections: List<UserCollectionRelationsPageResp> = emptyList(),
        val isEnded: Boolean = false,
        val isLogin: Boolean = false,
        val likeItemChangeList: Set<String> = emptySet(),
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data object OnLoadData : UiIntent()

        data class OnLike(val itemId: String, val type: PostType) : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        data object GoToLogin : UiEffect()

    }
}
