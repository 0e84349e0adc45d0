/*
 * Defines the messages and state of an MVI post-list screen: intents come in from the UI, a
 * one-off effect goes back to it, and an immutable state snapshot is what the screen renders.
 */
package com.syverio.home.ui.beauty.hot

import android.net.Uri
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.common.SubmoduleResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.PostResp

class BeautyHotContentContract {

    /**
     * Effects are single actions rather than state, and GoToLogin carries no data.
     */
    sealed class UiEffect : IUiEffect {
        data object GoToLogin : UiEffect()
    }

    /**
     * OnRefresh and OnLoadMore are data objects, so two of them are equal whenever their type
     * matches. OnChangeSubItem carries the chosen item's name as a string.
     */
    sealed class UiIntent : IUiIntent {
        data object OnRefresh : UiIntent()
        data object OnLoadMore : UiIntent()
        data class OnChangeSubItem(val itemName: String) : UiIntent()
    }

    /**
     * The defaults describe a first load with no posts: pageLoadState is Success, isFirstLoad and
     * isNewIn are true, and every other flag is false.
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
        /**
         * 登陆标记
         */
        val isLogin: Boolean = false,
        /**
         * vip标记
         */
        val isVip: Boolean = false,

        /**
         * 广告标记
         */
        val isAllowAd: Boolean = false,

        /**
         * 默认显示推荐
         */
        val selectedItem: String = "推荐",

        /**
         * 选中的图片 URI 列表
         */
        val selectedImages: List<Uri> = emptyList(),

        /**
         * 二级子模块数据
         */
        val subModuleData: List<SubmoduleResp> = emptyList()
    ) : IUiState
}
