/*
 * Defines the notice screen's MVI contract. The immutable UiState holds the page load state, a
 * refreshing flag, the notice list and an end-of-list flag. The intents cover refresh, load-more
 * and item click, and the effect type is a marker base.
 */
package com.syverio.profile.ui.notice

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.UserNotificationPageResp
import com.syverio.runtime.nav.IAppExternalNavigator

class NoticeContract {

    /**
     * The defaults start the screen in Loading, not refreshing, with an empty list.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val isRefreshing: Boolean = false,
        val noticeList: List<UserNotificationPageResp> = emptyList(),
        val isNoticeEnd: Boolean = false
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data class OnRefresh(val isRefreshing: Boolean) : UiIntent()
        data object OnLoadMore : UiIntent()

        /**
         * 点击一条通知：标记已读，并跳到通知指向的内容
         */
        data class OnItemClick(
            val item: UserNotificationPageResp,
            val externalNavigator: IAppExternalNavigator
        ) : UiIntent()
    }

    sealed class UiEffect : IUiEffect
}
