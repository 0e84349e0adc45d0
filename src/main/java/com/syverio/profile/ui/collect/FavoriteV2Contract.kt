/*
 * Declares the contract for a favorites screen. Its state starts as Loading, its only intent
 * requests data with an isRetry flag that defaults to false, and it has no effects.
 */
package com.syverio.profile.ui.collect

import androidx.compose.runtime.Stable
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState

class FavoriteV2Contract {

    @Stable
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading
    ) : IUiState

    @Stable
    sealed class UiIntent : IUiIntent {

        data class OnLoadData(
            val isRetry: Boolean = false
        ) : UiIntent()
    }

    @Stable
    sealed class UiEffect : IUiEffect

}
