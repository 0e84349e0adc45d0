/*
 * Defines the messages between the screen and its view model: two intents, refresh and tab
 * selection; an immutable state snapshot that the view model replaces through copy; and one
 * one-shot effect sent after a successful load.
 */
package com.syverio.home.ui.short_story

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.common.SubmoduleResp
import com.syverio.model.commontypes.PageLoadState

object HomeShortStoryContract {

    sealed class UiIntent : IUiIntent {
        data object Refresh : UiIntent()
        /**
         * The index is stored without a bounds check; after a successful load, index 0 is the
         * 'all' tab that the view model inserts.
         */
        data class UpdateTabSelected(val value: Int) : UiIntent()
    }

    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,//分页加载状态
        val subModuleData: List<SubmoduleResp> = listOf(),//子模块数据
        val homeTab: List<TagClassificationPageResp> = listOf(),//首页tab页
        val currentTabIndex: Int = 0,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false,
    ) : IUiState


    sealed class UiEffect : IUiEffect {
        data object OnSubmoduleDataReach : UiEffect()
    }
}
