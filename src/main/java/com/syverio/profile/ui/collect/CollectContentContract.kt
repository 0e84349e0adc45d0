/*
 * Defines the state and intent types for a screen with selectable sub-items. An OnChangeSubItem
 * intent carries the index that the view model stores in selectedItemIndex.
 */
package com.syverio.profile.ui.collect

import androidx.compose.runtime.Stable
import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.commontypes.PageLoadState

class CollectContentContract {
    @Stable
    data class UiState(
        val pageLoadState: PageLoadState = PageLoadState.Success,
        val selectedItemIndex: Int = 0
    ) : IUiState

    @Stable
    sealed class UiIntent : IUiIntent {
        data class OnChangeSubItem(
            val itemIndex: Int
        ) : UiIntent()
    }

    /**
     * No effects are declared, so this sealed class has no subtypes.
     */
    @Stable
    sealed class UiEffect : IUiEffect
}
