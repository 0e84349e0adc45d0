/*
 * Connects a favorites view model to the MVI delegate, starting from a UiState whose pageLoadState
 * is Loading, and subscribes to intents when it is constructed.
 */
package com.syverio.profile.ui.collect

import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class FavoriteV2Vm @Inject constructor() : BaseRequestVM(),
    IMVIVMDelegate<FavoriteV2Contract.UiState, FavoriteV2Contract.UiIntent, FavoriteV2Contract.UiEffect> by MVIVMDelegateImpl(
        initialState = FavoriteV2Contract.UiState()
    ) {

    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        // No intent is handled yet
        subscribeVMUiIntent { }
    }

    override fun onCleared() {
        super.onCleared()
    }
}
