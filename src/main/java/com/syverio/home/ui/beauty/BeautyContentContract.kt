/*
 * Declares the types an MVI screen exchanges: UiIntent values come in from the UI, UiState is the
 * snapshot rendered back, and UiEffect carries one-off events. The sealed hierarchies let a
 * reducer match every case exhaustively in a when expression.
 */
package com.syverio.home.ui.beauty

import android.net.Uri
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp

class BeautyContentContract {
    /**
     * Only OnChangeSubItem carries a payload, a plain itemName string.
     */
    @Immutable
    sealed class UiIntent: IUiIntent {
        @Immutable
        data object OnRefresh: UiIntent()

        @Immutable
        data object OnLoadMore: UiIntent()

        @Immutable
        @Stable
        data class OnChangeSubItem(val itemName: String): UiIntent()
    }

    /**
     * Changes go through the data class copy, so unset fields keep their defaults: a fresh state
     * has no posts, with isFirstLoad true and endReached false.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val data: List<PostResp> = emptyList<PostResp>(),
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
        val selectedItem: String = "热门",
        val selectedImages: List<Uri> = emptyList()
    ): IUiState


    @Immutable
    sealed class UiEffect: IUiEffect {
        @Immutable
        data object GoToLogin: UiEffect()
    }
}
