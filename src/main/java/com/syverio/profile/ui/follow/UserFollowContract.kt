/*
 * Declares the follow screen's state, intents and effects: the view sends OnTabSelected, and the
 * view model answers with a new UiState holding the chosen tab index.
 */
package com.syverio.profile.ui.follow

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState

class UserFollowContract {

    /**
     * The defaults give a loaded page with the first tab selected, which is the starting state.
     */
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val currentTabIndex: Int = 0
    ) : IUiState

    sealed class UiEffect : IUiEffect

    sealed class UiIntent : IUiIntent {
        data class OnTabSelected(val index: Int) : UiIntent()
    }
}
