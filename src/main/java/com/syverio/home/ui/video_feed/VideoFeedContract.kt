/*
 * Defines the MVI contract for the video feed screen: the intents the view sends to VideoFeedVm,
 * the single immutable state it renders, and the one-shot effect it receives. VideoFeedVm treats
 * the tag code "home_book_all" as the "all" choice at both tag levels.
 */
package com.syverio.home.ui.video_feed

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.common.SubmoduleResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.video.VideoCollectionDetailResp

class VideoFeedContract {

    sealed class UiIntent : IUiIntent {
        data class OnLoadFeed(val isRefresh: Boolean) : UiIntent()
        data object Refresh : UiIntent()
        data class UpdateTabSelected(val value: Int) : UiIntent()
        data class OnTabLv1Selected(val tagCode: String) : UiIntent() // 用户选择一级Tab
        data class OnTabLv2Selected(val tagCode: String) : UiIntent() // 用户选择二级筛选
    }

    /**
     * Both current tag codes start at the "all" code, so the first feed load has no tag filter.
     * allTags holds the raw tag list that level1Tags and level2Tags are built from.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val subModuleData: List<SubmoduleResp> = emptyList(),
        val homeTab: List<TagClassificationPageResp> = emptyList(),
        val currentTabIndex: Int = 0,
        val isVip: Boolean = false,
        val isAllowAd: Boolean = false,
        val feedData: List<VideoCollectionDetailResp> = emptyList(),
        val isLoadEnd: Boolean = false,
        // 树状 Tab 相关
        val level1Tags: List<TagClassificationPageResp> = emptyList(),
        val level2Tags: List<TagClassificationPageResp> = emptyList(),
        val allTags: List<TagClassificationPageResp> = emptyList(), // 所有标签数据
        val currentLv1TagCode: String = "home_book_all",
        val currentLv2TagCode: String = "home_book_all",
    ) : IUiState

    /**
     * The only effect, sent after submodules and tags have loaded.
     */
    sealed class UiEffect : IUiEffect {
        data object OnSubmoduleDataReach : UiEffect()
    }
}
