/*
 * Declares the state, intents and effects for a paged list of followed users. UiState starts as
 * Success with an empty list, and every change is made by copying it. Intents cover refreshing,
 * loading the next page and toggling follow for one user. GoToLogin is the only effect.
 */
package com.syverio.profile.ui.follow.follow

import android.net.Uri
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserFollowRelationsResp

class UserFollowContentContract {

    /**
     * Each field has a default, so UiState() with no arguments is the initial state that the view
     * model's delegate starts from.
     */
    data class UiState(
        /** 页面加载状态 */
        val pageLoadState: PageLoadState = PageLoadState.Success,
        /** 列表数据 */
        val data: List<UserFollowRelationsResp> = emptyList(),
        /** 表示是否是新推荐内容 */
        val isNewIn: Boolean = true,
        /** 上次加载的最后一条数据的ID */
        val lastItemId: String = "",
        /** 是否已经到达列表的末尾 */
        val endReached: Boolean = false,
        /** 表示新页面的加载数据是否只有一页 */
        val onlyOnePage: Boolean = false,
        /** 表示是否是第一次加载数据 */
        val isFirstLoad: Boolean = true,
        /** 用于记录发生变化的内容项的ID列表 */
        val likeItemChangeList: Set<String> = emptySet(),
        /** 标记刷新状态 */
        val isRefresh: Boolean = false,

        val isLogin: Boolean = false,

        val isVip: Boolean = false,

        val isAllowAd: Boolean = false,

        val selectedImages: List<Uri> = emptyList(),
    ) : IUiState

    sealed class UiIntent : IUiIntent {

        data object OnRefresh : UiIntent()

        data object OnLoadMore : UiIntent()

        /**
         * On success, the view model flips isFollow on every list entry whose user id equals
         * userId.
         */
        data class OnFollow(val userId: String) : UiIntent()

    }

    sealed class UiEffect : IUiEffect {

        data object GoToLogin : UiEffect()


    }

}
