/*
 * Holds the contract for the H5 screen: state carries the load status, request headers, current
 * URL and progress, Refresh is the only intent, and no effects are declared.
 */
package com.syverio.home.ui.h5

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState

class H5Contract {
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Loading,
        val headers: Map<String,String> = emptyMap(),
        // 当前或已加载的url
        val url: String = "",
        val progress: Int = 0
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        data object Refresh : UiIntent()
    }

    sealed class UiEffect : IUiEffect

}
