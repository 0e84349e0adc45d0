package com.syverio.profile.ui.collect.collection

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.post.UserCollectionRelationsPageResp

/**
 * @Description: Contract between the collection screen and [CollectionContentVm].
 */
class CollectionContentContract {

    /**
     * What the user can do from this tab.
     *
     * @Description: [OnLoadData] reloads from the first page, [OnLoadMore] loads the next page.
     */
    sealed class UiIntent : IUiIntent {
        /**
         * Resets paging to the first page and empties the rows first, so the screen shows Loading
         * instead of stale rows.
         */
        data object OnLoadData : UiIntent()
        /**
         * Appends the next page to the rows already shown; a failure keeps those rows and only
         * sets the Failed state.
         */
        data object OnLoadMore : UiIntent()
    }

    /**
     * What the screen renders from.
     *
     * @property pageLoadState: Overall screen load state.
     * @property collections: Accumulated rows across every page. The ViewModel
     *   appends each new page; a `page == 1` load resets this list.
     * @property isEnded: `true` once the server returned `records.size < pageSize`.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val collections: List<UserCollectionRelationsPageResp> = emptyList(),
        val isEnded: Boolean = false,
    ) : IUiState

    /** No one-shot effects. */
    sealed class UiEffect : IUiEffect
}
