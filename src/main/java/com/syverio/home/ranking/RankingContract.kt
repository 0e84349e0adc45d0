/*
 * Defines the ranking screen's MVI contract: two intents, for choosing a tab and for setting the
 * refresh flag, plus an effect type and the immutable state that RankingVM replaces through copy.
 */
package com.syverio.home.ranking

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.book.TagClassificationPageResp

class RankingContract {
    /**
     * RankingVM handles both intents. UpdateTabIndex's index is stored as given, with no bounds
     * check against tagList.
     */
    sealed class UiIntent : IUiIntent {
        /**
         * 切换标签
         */
        data class UpdateTabIndex(val index: Int) : UiIntent()

        /**
         * 更改是否刷新
         */
        data class ChangeRefresh(val refresh: Boolean) : UiIntent()
    }

    sealed class Effect : IUiEffect

    /**
     * 排行状态
     * @param isRefresh 是否正在刷新
     * @param tagList 分类列表
     * @param selectedTabIndex 当前选中标签
     */
    data class UiState(
        val isRefresh: Boolean = false,
        val tagList: List<TagClassificationPageResp> = emptyList(),
        val selectedTabIndex: Int = RANKING_TAB_ALL,
    ) : IUiState
}
