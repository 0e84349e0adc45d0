/*
 * Declares the state, intents and effects of the book feed screen, which the feed view model
 * consumes and updates. The state holds the channel's submodule sections, the two levels of tag
 * tabs and the paged book list, and the intents cover refresh, tab changes and loading further
 * pages.
 */
package com.syverio.home.ui.book_feed

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.BookResp
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.common.SubmoduleResp
import com.syverio.model.commontypes.PageLoadState

class BookFeedContract {
    /**
     * Both tag codes start at the sentinel home_book_all, which means no specific tag is selected
     * at that level.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val subModuleData: List<SubmoduleResp> = emptyList(),
        val level1Tags: List<TagClassificationPageResp> = emptyList(),
        val level2Tags: List<TagClassificationPageResp> = emptyList(),
        val allTags: List<TagClassificationPageResp> = emptyList(),
        val currentTabIndex: Int = 0,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false,
        val feedData: List<BookResp> = emptyList(),
        val isLoadEnd: Boolean = false, // 是否加载结束（无更多数据）
        val currentLv1TagCode: String = "home_book_all",   //选中的一级分类标签code
        val currentLv2TagCode: String = "home_book_all"    //选中的二级分类标签code
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data object Refresh : UiIntent()
        data class OnTabLv1Selected(val tagCode: String) : UiIntent()
        data class OnTabLv2Selected(val tagCode: String) : UiIntent()
        /**
         * With isRefresh true the feed restarts from the first page, and with false the next page
         * is appended.
         */
        data class OnLoadFeed(val isRefresh:Boolean):UiIntent()
        data class UpdateTabSelected(val value: Int) : UiIntent()
    }


    sealed class UiEffect : IUiEffect {
        /**
         * Sent once submodule and tag data have been published into the state.
         */
        data object OnSubmoduleDataReach : UiEffect()
    }
}
