/*
 * Maps a post-detail UI state to a copy whose load state is Failed, with every other field left
 * unchanged.
 */
package com.syverio.main.postdetail

import com.syverio.model.commontypes.PageLoadState

internal object FetchDataFailedState : (PostDetailContract.UiState) -> PostDetailContract.UiState {
    override fun invoke(state: PostDetailContract.UiState): PostDetailContract.UiState {
        return state.copy(loadState = PageLoadState.Failed)
    }
}
