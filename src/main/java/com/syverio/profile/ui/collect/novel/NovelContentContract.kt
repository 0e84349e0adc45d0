/*
 * Holds the screen state for a paged list of books. It also defines two intents that the view
 * model in NovelContentVm turns into state updates; no effects are declared.
 */
package com.syverio.profile.ui.collect.novel

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.UserCollectionRelationsPageResp

class NovelContentContract {
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val books: List<UserCollectionRelationsPageResp> = emptyList(),
        val isEnded: Boolean = false,
    ) : IUiState

    sealed class UiEffect : IUiEffect

    sealed class UiIntent : IUiIntent {
        data object OnLoadMore : UiIntent()
        /**
         * OnLoadData resets paging and refetches from the first page, while OnLoadMore appends the
         * next page.
         */
        data object OnLoadData : UiIntent()
    }
}
