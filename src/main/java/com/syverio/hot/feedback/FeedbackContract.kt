/*
 * Declares an MVI contract: intents carry user actions in, UiState holds the selected option
 * strings and an admin flag, and UiEffect carries one-shot signals to hide a dialog or report
 * removal.
 */
package com.syverio.hot.feedback

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.request.ItemType

class FeedbackContract {
    /**
     * Defaults give an empty selection and a non-admin state; selectedOptions is a Set, so each
     * option string appears at most once.
     */
    data class UiState(
        val selectedOptions: Set<String> = emptySet(),
        val isAdmin: Boolean = false
    ) : IUiState
    sealed class UiIntent : IUiIntent {
        data object OnRefreshAdminState : UiIntent()
        data class ToggleOption(val option: String) : UiIntent()
        data class OnSubmitFeedback(val itemId: String, val itemType: ItemType) : UiIntent()
        data object ClearSelectedOptions : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        data object HideDialog : UiEffect()
        data object OnRemoved : UiEffect()
    }
}
