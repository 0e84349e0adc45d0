/*
 * Holds the MVI state, intent and effect types for a profile picture tab; state starts as Loading
 * with both collection lists empty, and refresh takes a user id.
 */
package com.syverio.home.ui.profile.picture

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.video.VideoCollectionDetailResp

class KocPictureContentContract {
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val hotCollections: List<VideoCollectionDetailResp> = emptyList(),
        val userCollections: List<VideoCollectionDetailResp> = emptyList(),
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data class OnRefresh(val userId: String) : UiIntent()
    }

    /**
     * Declares no subclasses, so this screen has no effects to emit.
     */
    sealed class UiEffect : IUiEffect {
    }
}
