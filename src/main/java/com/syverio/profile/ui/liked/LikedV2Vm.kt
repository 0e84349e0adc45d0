/*
 * Drives a liked-items screen through the MVI delegate, which holds FavoriteV2Contrack state,
 * intents and effects and starts from a default UiState.
 */
package com.syverio.profile.ui.liked

import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import javax.inject.Inject

class LikedV2Vm @Inject constructor(
) : BaseRequestVM(),
    IMVIVMDelegate<FavoriteV2Contrack.UiState, FavoriteV2Contrack.UiIntent, FavoriteV2Contrack.UiEffect> by MVIVMDelegateImpl<FavoriteV2Contrack.UiState, FavoriteV2Contrack.UiIntent, FavoriteV2Contrack.UiEffect>(
        FavoriteV2Contrack.UiState()
    ) {

    /**
     * Subscribes once at construction, so intents are handled for the view model's whole life.
     */
    init {
        subscribeIntents()
    }

    private fun subscribeIntents() {
        // Each intent is matched in a when, where new intent cases get their handling.
        subscribeVMUiIntent { intent ->
            when (intent) {

                else -> Unit

            }
        }
    }

    /**
     * Calling super keeps the base request cleanup running.
     */
    override fun onCleared() {
        super.onCleared()

    }

}
