/*
 * Groups the MVI types for a favorite images page: UiState holds the page load state, the loaded
 * collection items, an end-of-list flag and the album dialog's visibility with its album id.
 * Intents either request a load, optionally as a retry, or show or hide that dialog. UiEffect
 * declares no subtypes here.
 */
package com.syverio.profile.ui.collect.image

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.UserCollectionRelationsPageResp

class FavoriteImageContract {

    /**
     * The defaults describe the first screen: Loading with an empty list, not yet ended, and the
     * dialog hidden with no album id.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading, // 页面空白加载转圈
        val images: List<UserCollectionRelationsPageResp> = emptyList(), // 数据列表
        val isLoadEnded: Boolean = false, // 是否加载完毕
        val isShowAlbumDialog: Boolean = false, // 是否显示专辑弹窗
        val showAlbumId: String? = null // 需要展示的专辑id
    ) : IUiState

    /**
     * 定义数据意图
     */
    sealed class UiIntent : IUiIntent {
        data class OnLoadData(val isRetry: Boolean = false) : UiIntent()
        data class OnShowAlbumDialog(
            val isShow: Boolean,
            val albumId: String? = null,
        ) : UiIntent()
    }

    /**
     * 定义页面事件
     */
    sealed class UiEffect : IUiEffect
}
