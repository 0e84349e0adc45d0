/*
 * Declares the intents, one-off effects and immutable screen state for a list of posts, built on
 * the MVI delegate interfaces. The nested types only hold data; what reacts to them lives
 * elsewhere.
 */
package com.syverio.home.ui.choiceness

import android.net.Uri
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp

class ChoicenessContract {
    /**
     * Sealed, so a when over UiIntent can be exhaustive across its three cases: refresh, load more
     * and change of sub item.
     */
    sealed class UiIntent : IUiIntent {
        data object OnRefresh : UiIntent()
        data object OnLoadMore : UiIntent()
        data class OnChangeSubItem(val itemName: String) : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        //去登录
        data object GoToLogin : UiEffect()
    }

    /**
     * Every field has a default, so UiState() is a starting state: Success load state, no posts,
     * empty lastItemId, endReached false. All fields are val, so any change means building a new
     * instance, for example with copy.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val data: List<PostResp> = emptyList(),
        val isNewIn: Boolean = true,
        /**
         *  最后一条数据ID
         */
        val lastItemId: String = "",
        val endReached: Boolean = false,
        /**
         * 是否只有一页数据
         */
        val onlyOnePage: Boolean = false,
        val isFirstLoad: Boolean = true,
        /**
         * 喜欢项相比之前结合的变化
         */
        val likeItemChangeList: Set<String> = emptySet(),
        val isRefresh: Boolean = false,
        /**
         *是否登录
         */
        val isLogin: Boolean = false,
        /**
         *是否VIP
         */
        val isVip: Boolean = false,
        /**
         * 是否允许广告
         */
        val isAllowAd: Boolean = false,

        val selectedItem: String = "推荐",
        val selectedImages: List<Uri> = emptyList(),
    ) : IUiState
}
