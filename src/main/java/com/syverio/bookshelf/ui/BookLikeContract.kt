/*
 * Holds the state, one-shot effects and user intents of a liked-posts screen for an MVI setup
 * built on IUiState, IUiEffect and IUiIntent. UiState is one immutable snapshot whose defaults
 * describe a first, not-yet-loaded page, while intents name the user actions that lead to new
 * snapshots.
 */
package com.syverio.bookshelf.ui

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookshelfResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.post.LikePostResp

class BookLikeContract {
    /**
     * Every field has a default, so UiState() alone is a valid starting state.
     */
    data class UiState(
        val books: List<BookshelfResp> = listOf(),
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val data: List<LikePostResp> = listOf(),
        val lastItemId: String = "",
        val endReached: Boolean = false, // 是否到底,没有更多数据了
        val onlyOnePage: Boolean = false,
        val isFirstLoad: Boolean = true,
        val likeItemChangeList: Set<String> = emptySet(),
        val isRefresh: Boolean = false,
        val isLogin: Boolean = false,
        val isManagementMode: Boolean = false,
        val selectedItems: Set<LikePostResp> = emptySet(),
        val isSelectedAll: Boolean = false,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false
    ) : IUiState

    /**
     * Both effects are data objects with no payload, so each is a single shared instance.
     */
    sealed class UiEffect : IUiEffect {
        data object GoToLogin : UiEffect()
        data object OnDeleteLike : UiEffect()
    }

    sealed class UiIntent : IUiIntent {
        data class Refresh(
            val isRetry: Boolean = false
        ) : UiIntent()

        data object OnLoadNextPage : UiIntent()
        data class LikeItem(val itemId: String, val type: PostType) : UiIntent()

        /**
         * Carries the current selection together with the item acted on.
         */
        data class OnItemSelected(
            val items: Set<LikePostResp>,
            val selectedItem: LikePostResp
        ) : UiIntent()

        data object DeleteBooks : UiIntent()
        /**
         * Carries the whole set of items rather than single entries.
         */
        data class OnAllSelected(val items: Set<LikePostResp>) : UiIntent()
        data class OnChangeManagementMode(val isManagementMode: Boolean) : UiIntent()
    }
}
