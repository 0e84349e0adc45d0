/*
 * Declares the immutable state, the input intents and the one-shot effects for a paged list of
 * LikePostResp items that also has a selection mode. The types hold data only and no logic.
 * UiEffect carries events such as GoToLogin that are not kept in UiState.
 */
package com.syverio.profile.ui.liked

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookshelfResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.post.LikePostResp

class LikedContentContract {
    /**
     * The defaults make up the starting state: no items loaded, isFirstLoad true, endReached false
     * and nothing selected.
     */
    data class UiState(
        val books: List<BookshelfResp> = emptyList(),
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val data: List<LikePostResp> = emptyList(),
        val lastItemId: String = "",
        val endReached: Boolean = false,
        val onlyOnePage: Boolean = false,
        val isFirstLoad: Boolean = true,
        val likeItemChangeList: Set<String> = setOf(),
        val isRefresh: Boolean = false,
        val isLogin: Boolean = false,
        val isManagementMode: Boolean = false,
        val selectedItems: Set<LikePostResp> = emptySet(),
        val isSelectedAll: Boolean = false,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        /**
         * isRetry defaults to false, so a plain Refresh() is not marked as a retry.
         */
        data class Refresh(
            val isRetry: Boolean = false
        ) : UiIntent()

        data object OnLoadNextPage : UiIntent()

        data class LikeItem(val itemId: String, val type: PostType) : UiIntent()

        data class OnChangeManagementMode(val isManagementMode: Boolean) : UiIntent()

        /**
         * Carries the current selection together with the tapped item, so a handler can work out
         * the next set without reading UiState.
         */
        data class OnItemSelected(val items: Set<LikePostResp>, val selectedItem: LikePostResp) :
            UiIntent()

        data class OnAllSelected(val items: Set<LikePostResp>) : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        /**
         * Effects are data objects with no fields.
         */
        data object GoToLogin : UiEffect()
        data object OnDeleteLike : UiEffect()
    }
}
