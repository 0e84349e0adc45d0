/*
 * Declares the state, intents and effect of an image feed screen as nested types implementing the
 * IUiState, IUiIntent and IUiEffect markers. It holds no logic, and every UiState property is a
 * val, so state changes by building a new copy.
 */
package com.syverio.home.ui.image_feed

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.common.SubmoduleResp
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.video.VideoCollectionDetailResp

class ImageFeedContract {
    /**
     * Every property has a default, so UiState() starts in PageLoadState.Loading with empty lists,
     * tab index 0 and the dialog hidden. Both tag codes start with the same value.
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
        val isShowAlbumDialog: Boolean = false,
        val showAlbumId: String? = null,
        val level1Tags: List<TagClassificationPageResp> = emptyList(),
        val level2Tags: List<TagClassificationPageResp> = emptyList(),
        val allTags: List<TagClassificationPageResp> = emptyList(),
        val currentLv1TagCode: String = "home_book_all",
        val currentLv2TagCode: String = "home_book_all"
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data class UpdateTabSelected(val value: Int) : UiIntent()
        data class OnLoadFeed(val isRefresh: Boolean) : UiIntent()
        data object Refresh : UiIntent()
        /**
         * Because albumId defaults to null, a caller can hide the dialog without passing an id.
         */
        data class OnShowAlbumDialog(val isShow: Boolean, val albumId: String? = null) : UiIntent()
        data class OnTabLv1Selected(val tagCode: String) : UiIntent()
        data class OnTabLv2Selected(val tagCode: String) : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        /**
         * This effect carries no payload, so any two instances are equal.
         */
        data object OnSubmoduleDataReach : UiEffect()
    }
}
