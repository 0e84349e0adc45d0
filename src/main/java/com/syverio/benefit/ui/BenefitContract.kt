/*
 * Groups the benefit screen's MVI types: intents request a token or report web load errors and
 * login switches, and UiState holds the matching values.
 */
package com.syverio.benefit.ui

import com.syverio.arch.mvi.delegate.IUiEffect
import com.syverio.arch.mvi.delegate.IUiIntent
import com.syverio.arch.mvi.delegate.IUiState

class BenefitContract {

    sealed class UiEffect : IUiEffect {

    }

    sealed class UiIntent : IUiIntent {
        data object GetToken : UiIntent()

        data class WebLoadError(val isError: Boolean) : UiIntent()

        data class OnChangeToLogin(val toLogin: Boolean) : UiIntent()
    }

    /**
     * Every field has a default, so UiState() means no token and both flags false.
     */
    data class UiState(
        val token: String? = null,
        val webLoadError: Boolean = false,
        val navigateToLogin: Boolean = false
    ) : IUiState
}
