/*
 * Keeps track of which sub-item is selected on the collect screen. State, intent intake and
 * effects come from MVIVMDelegateImpl by delegation, starting from a default UiState. The init
 * block registers one handler, which turns each OnChangeSubItem intent into a copy of the state
 * with the new index.
 */
package com.syverio.profile.ui.collect

import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.profile.ui.collect.CollectContentContract.UiEffect
import com.syverio.profile.ui.collect.CollectContentContract.UiIntent
import com.syverio.profile.ui.collect.CollectContentContract.UiState
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

@HiltViewModel
class CollectContentVm @Inject constructor() : BaseRequestVM(),
    IMVIVMDelegate<UiState, UiIntent, UiEffect> by MVIVMDelegateImpl(initialState = UiState()) {
    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is UiIntent.OnChangeSubItem -> {
                    // The index is stored as given, and pageLoadState is carried over by the copy.
                    // For example, index 2 sets selectedItemIndex to 2 and leaves pageLoadState
                    // unchanged.
                    setUiState {
                        copy(selectedItemIndex = intent.itemIndex)
                    }
                }
            }
        }
    }
}
