/*
 * Defines the home screen's MVI contract: an immutable state snapshot holding the channel list,
 * selected tab, page load status and teenager-mode flags, intents that change the tab or the
 * dialog's visibility, and an effect base type.
 */
package com.syverio.home.ui

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.common.ChannelResp
import com.syverio.model.commontypes.PageLoadState

class HomeContract {

     /**
      * Defaults describe the first frame: loading, first tab selected, no channels, dialog hidden,
      * teenagerMode on.
      */
     data class UiState(
        val channelAndSubmodule: List<ChannelResp> = emptyList(), // 频道列表
        val currentTabIndex: Int = 0, // 当前选中的tab索引
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val isShowTeenagerDialog: Boolean = false, // 青少年模式弹窗是否显示
        val teenagerMode: Boolean = true,
    ):IUiState

    sealed class UiIntent : IUiIntent {
        data class UpdateTabSelected(val value: Int) : UiIntent()

        /**
         * 显示青少年弹窗
         * @param isShow Boolean
         */
        data class ShowTeenagerDialog(val isShow: Boolean) : UiIntent()
    }

    sealed class Effect : IUiEffect {
    }
}
