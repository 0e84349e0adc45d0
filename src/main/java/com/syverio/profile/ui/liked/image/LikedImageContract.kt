package com.syverio.profile.ui.liked.image

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.user.UserItemLikesPageResp

/**
 * 收藏的图像 mvi协议
 */
internal class LikedImageContract {


    /**
     * 界面意向
     */
    sealed class UiIntent: IUiIntent {
        /**
         * 加载开始与重试
         */
        data class OnLoadData(val isRetry: Boolean = false): UiIntent()


        /**
         * 显示专辑选项弹窗
         */
        data class OnShowAlbumDialog(val isShow: Boolean, val albumId: String? = null): UiIntent()
    }


    /**
     * 临时状态:时效性、一次性的事件，用于触发一次性的操作
     */
    sealed class UiEffect : IUiEffect


    /**
     * 状态：持续状态
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val images: List<UserItemLikesPageResp> = emptyList(),
        val isLoadEnded: Boolean = false,

        val isShowAlbumDialog: Boolean = false,
        val showAlbumId: String? = null
    ) : IUiState

}
