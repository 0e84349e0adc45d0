/*
 * Defines the MVI contract for an unlist confirmation dialog. Its state holds an admin flag. Its
 * intents ask to unlist an item or refresh the admin state, and its effects report that the item
 * was removed or the dialog dismissed.
 */
package com.syverio.businessui.dialog

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState
import com.syverio.model.request.ItemType

class UnlistConfirmContract {

    data class UiState(
        val isAdmin: Boolean = false
    ) : IUiState

    sealed class UiIntent : IUiIntent {
        /**
         * Carries the item's id, its ItemType and its isActive flag for the unlist request.
         */
        data class UnlistConfirm(
            val id: String,
            val itemType: ItemType,
            val isActive: Boolean
        ) : UiIntent()

        data object OnRefreshAdminState : UiIntent()
    }

    sealed class UiEffect : IUiEffect {
        data object OnRemoved : UiEffect()
        data object OnDismiss : UiEffect()
    }
}
