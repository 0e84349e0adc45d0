/*
 * Declares the read-history screen's MVI types: UiIntent variants carry user actions in, UiState
 * holds the screen snapshot, and Effect carries a delete-history event out; most item-carrying
 * intents pass the whole current item set with the action.
 */
package com.syverio.bookshelf.history

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.UserReading
import com.syverio.model.commontypes.PageLoadState

class ReadHistoryContract {
    sealed class UiIntent : IUiIntent {
        data class AddToBookshelf(
            val bookId: String? = null,// 书籍id
            val addSelected: Boolean = false
        ) : UiIntent()

        data class OnChangeManagementMode(val isManagementMode: Boolean) : UiIntent()
        /**
         * The item set may hold nulls, while UiState.selectedItems holds only non-null entries.
         */
        data class OnItemSelected(
            val items: Set<UserReading?>,
            val selectedItem: UserReading
        ) : UiIntent()

        data class OnAllSelected(val items: Set<UserReading?>) : UiIntent()
        data class OnLoadMoreEnd(val items: Set<UserReading?>) : UiIntent()
        /**
         * Data objects carry no payload, so each is a single shared instance.
         */
        data object RemoveReadHistory : UiIntent()
        data object Retry : UiIntent()
    }

    /**
     * Defaults start loading with nothing selected; isLogin starts null, a third value distinct
     * from false.
     */
    data class UiState(
        val isManagementMode: Boolean = false,
        val selectedItems: Set<UserReading> = emptySet(),
        val addToBookshelfItems: Set<String> = emptySet(),
        val isLogin: Boolean? = null,
        val isSelectedAll: Boolean = false,
        val loadState: PageLoadState = PageLoadState.Loading,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false,
    ) : IUiState

    sealed class Effect : IUiEffect {
        data object OnDeleteHistory : Effect()
    }
}
