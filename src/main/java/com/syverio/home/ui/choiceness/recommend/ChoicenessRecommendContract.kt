/*
 * Holds the state, intents and effects for a recommended-posts feed built on the MVI delegate
 * interfaces. UiState is one immutable snapshot with the post list, paging markers, refresh flags
 * and account flags. UiIntent lists the user actions the feed handles, and UiEffect carries
 * one-shot events.
 */
package com.syverio.home.ui.choiceness.recommend

import android.net.Uri
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.commontypes.PostType
import com.syverio.model.post.PostResp

class ChoicenessRecommendContract {
    /**
     * Every field has a default, so UiState() describes a fresh screen: load state Success, no
     * posts, first load, an empty cursor and the end not yet reached.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val data: List<PostResp> = listOf(),
        val isNewIn: Boolean = true,
        val lastItemId: String = "",
        val endReached: Boolean = false,
        val onlyOnePage: Boolean = false,
        val isFirstLoad: Boolean = true,
        val likeItemChangeList: Set<String> = setOf(),
        val isRefresh: Boolean = false,
        val isLogin: Boolean = false,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false,
        val selectedItem: String = "推荐",
        val selectedImages: List<Uri> = emptyList(),
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data object OnRefresh : UiIntent()

        data class LikeItem(
            val itemId: String,
            val type: PostType
        ) : UiIntent()

        data object OnLoadMore : UiIntent()

        data class OnChangeSubItem(val itemName: String) : UiIntent()
    }

    /**
     * GoToLogin is the only effect declared, and as a data object it carries no payload.
     */
    sealed class UiEffect : IUiEffect {
        data object GoToLogin : UiEffect()
    }
}
