/*
 * Defines the screen's MVI contract: intents come in, one immutable UiState holds the post list
 * and paging flags, and a single effect asks for login.
 */
package com.syverio.home.ui.choiceness.latest

import android.net.Uri
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.post.PostResp

class ChoicenessLatestContract {

    sealed class UiIntent : IUiIntent {
        /**
         * The flag tells a refresh apart from another reload; what each does is up to the handler.
         */
        data class OnRefresh(val isRefresh: Boolean) : UiIntent()

        data object OnLoadMore : UiIntent()

        /**
         * The post type is sent with the id, so the like is tied to a kind of post.
         */
        data class LikeItem(val itemId: String, val type: PostType) : UiIntent()

        data class OnChangeSubItem(val itemName: String) : UiIntent()
    }


    /**
     * The defaults describe an empty first load that has not yet reached the end.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val data: List<PostResp> = emptyList(),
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
        val selectedItem: String = "推荐",
        val selectedImages: List<Uri> = listOf()
    ) : IUiState

    sealed class UiEffect : IUiEffect {
        data object GoToLogin : UiEffect()
    }
}
